/*
 * Home grid of vault sections that opens photo, video, audio, note and contact screens, plus
 * more-apps, rate, share and privacy links, each through startActivityForResult. onCreate asks for
 * storage write permission on Android 6 and later, scales every view against a 1080 by 1920
 * reference and wires the buttons. onStop sets check, and onResume then replaces the task with the
 * dialer screen. onActivityResult clears check for the request codes used here, so coming back
 * from a started screen can skip that redirect. Contacts is opened with the FakePasscode extra set
 * to true.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_ContactVaultActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_DialerMainActivity;

public class NYAGARAHANYGRH_FakeVaultChoiceActivity extends Activity {
    RelativeLayout head;
    TextView title;
    ImageView back, share_app, rate_app, more_app, privacy, settings, photo, video, audio, notes, contacts;
    LinearLayout second_container, third_container;
    /**
     * The single permission requested at startup; permsRequestCode 200 tags that request.
     */
    String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    final int permsRequestCode = 200;
    /**
     * Set by onStop and cleared either by onActivityResult or by the redirect in onResume.
     */
    boolean check=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nyagarahanygrh_activity_vault_choice);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Runtime permission prompts exist only from Android 6 (API 23) on. On older versions the
        // manifest grant applies and no dialog appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(perms, permsRequestCode);
        }

        head = findViewById(R.id.head);
        RelativeLayout.LayoutParams paramshead = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 1080 / 1080,
                getResources().getDisplayMetrics().heightPixels * 160 / 1920);
        head.setLayoutParams(paramshead);

        // The two rows stack upward from bottom_container: second sits above it and third above
        // second. Each has a bottom margin of 50/1920 of screen height, for example 50 px on a
        // 1920-tall screen and 33 px on a 1280-tall one.
        second_container = findViewById(R.id.second_container);
        RelativeLayout.LayoutParams paramssecond = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramssecond.setMargins(0, 0, 0, getResources().getDisplayMetrics().heightPixels * 50 / 1920);
        paramssecond.addRule(RelativeLayout.ABOVE, R.id.bottom_container);
        second_container.setLayoutParams(paramssecond);

        third_container = findViewById(R.id.third_container);
        RelativeLayout.LayoutParams paramsthrd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsthrd.setMargins(0, 0, 0, getResources().getDisplayMetrics().heightPixels * 50 / 1920);
        paramsthrd.addRule(RelativeLayout.ABOVE, R.id.second_container);
        third_container.setLayoutParams(paramsthrd);

        title = findViewById(R.id.title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));
        title.setTypeface(typeface);

        back = findViewById(R.id.back);
        RelativeLayout.LayoutParams params21 = new RelativeLayout.LayoutParams(getResources()
                .getDisplayMetrics().widthPixels * 90 / 1080, getResources().getDisplayMetrics().widthPixels * 90 / 1080);
        params21.addRule(RelativeLayout.CENTER_VERTICAL);
        params21.setMargins(getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0, 0, 0);
        back.setLayoutParams(params21);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // settings gets layout params twice below, first params3 and then paramssettings; the
        // later call replaces the earlier one.
        settings = findViewById(R.id.settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        more_app = findViewById(R.id.more_app);
        more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target address comes from the more_app string resource. Like the other link
                // buttons it uses request code 112, which onActivityResult clears for any result
                // code.
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more_app))), 112);
            }
        });

        rate_app = findViewById(R.id.rate_app);
        rate_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + NYAGARAHANYGRH_FakeVaultChoiceActivity.this.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivityForResult(goToMarket, 112);
            }
        });

        share_app = findViewById(R.id.share_app);
        share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser offers any app that accepts plain text. The message holds the app
                // name and a store link built from getPackageName.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                String shareMessage = "See " + getString(R.string.app_name) + " from - https://play.google.com/store/apps/details?id=" + getPackageName();
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
                startActivityForResult(Intent.createChooser(shareIntent, "Share Application"), 112);

            }
        });


        privacy = findViewById(R.id.privacy);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NYAGARAHANYGRH_FakeVaultChoiceActivity.this, NYAGARAHANYGRH_Privacy_policy.class);
                // Request code 145 clears check only when the policy screen returns RESULT_OK.
                startActivityForResult(intent, 145);
            }
        });


        // One LayoutParams object is shared by all four link buttons, so changing it changes each
        // of them. Every button is 234/1080 of the width and 180/1920 of the height.
        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 234 / 1080,
                getResources().getDisplayMetrics().heightPixels * 180 / 1920);
        more_app.setLayoutParams(params6);
        rate_app.setLayoutParams(params6);
        share_app.setLayoutParams(params6);
        privacy.setLayoutParams(params6);

        photo = findViewById(R.id.photo);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NYAGARAHANYGRH_FakeVaultChoiceActivity.this, NYAGARAHANYGRH_PhotoActivity.class);
                // Photo shares code 112 with the links and contacts, while video, audio and notes
                // use 113, 114 and 115.
                startActivityForResult(intent, 112);
            }
        });


        video = findViewById(R.id.video);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NYAGARAHANYGRH_FakeVaultChoiceActivity.this, NYAGARAHANYGRH_VideoActivity.class);
                startActivityForResult(intent, 113);
            }
        });

        audio = findViewById(R.id.audio);
        audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NYAGARAHANYGRH_FakeVaultChoiceActivity.this, NYAGARAHANYGRH_AudioActivity.class);
                startActivityForResult(intent, 114);
            }
        });

        notes = findViewById(R.id.notes);
        notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NYAGARAHANYGRH_FakeVaultChoiceActivity.this, NYAGARAHANYGRH_NoteActivity.class);
                startActivityForResult(intent, 115);
            }
        });


        contacts = findViewById(R.id.contacts);
        contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NYAGARAHANYGRH_FakeVaultChoiceActivity.this, NYAGARAHANYGRH_ContactVaultActivity.class);
                // Only the contact vault receives the FakePasscode extra set to true; the other
                // sections get plain intents.
                intent.putExtra("FakePasscode", true);
                startActivityForResult(intent, 112);
            }
        });
        // Contacts and notes get a right margin of 50/1080 of the width, and settings gets a left
        // one. On a 1080-wide screen each tile is 237 px wide and each margin is 50 px.
        LinearLayout.LayoutParams paramscontact = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 237 / 1080,
                getResources().getDisplayMetrics().heightPixels * 231 / 1920);
        paramscontact.setMargins(0, 0, getResources().getDisplayMetrics().widthPixels * 50 / 1080, 0);
        contacts.setLayoutParams(paramscontact);


        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(getResources()
                .getDisplayMetrics().widthPixels * 75 / 1080, getResources().getDisplayMetrics().widthPixels * 75 / 1080);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.setMargins(0, 0, getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0);
        settings.setLayoutParams(params3);


        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 237 / 1080,
                getResources().getDisplayMetrics().heightPixels*231/1920);
        params5.setMargins(0, 0, getResources().getDisplayMetrics().widthPixels * 50 / 1080, 0);
        notes.setLayoutParams(params5);

        LinearLayout.LayoutParams paramssettings = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 237 / 1080,
                getResources().getDisplayMetrics().heightPixels*231/1920);
        paramssettings.setMargins(getResources().getDisplayMetrics().widthPixels * 50 / 1080, 0, 0, 0);
        settings.setLayoutParams(paramssettings);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 237 / 1080,
                getResources().getDisplayMetrics().heightPixels*231/1920);
        photo.setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 237 / 1080,
                getResources().getDisplayMetrics().heightPixels*231/1920);
        // Video alone gets margins on both sides, each 100/1080 of the width, for example
        // 720*100/1080 = 66 px on a 720-wide screen.
        params2.setMargins(getResources().getDisplayMetrics().widthPixels * 100 / 1080, 0, getResources().getDisplayMetrics().widthPixels * 100 / 1080, 0);
        video.setLayoutParams(params2);

        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 237 / 1080,
                getResources().getDisplayMetrics().heightPixels*231/1920);
        audio.setLayoutParams(params4);
    }

    /**
     * Runs before onResume when a started screen returns, so clearing check here stops the
     * redirect. Codes 113, 114, 115 and 145 clear it only with RESULT_OK, while code 112 clears it
     * for any result. For example, if the video screen (113) returns RESULT_CANCELED, check stays
     * true from onStop, and onResume sends the user to the dialer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a screen started here does not count as leaving the app
        if (resultCode == RESULT_OK && requestCode == 112) {
            check=false;
        } else if (resultCode == RESULT_OK && requestCode == 113) {
            check=false;
        } else if (resultCode == RESULT_OK && requestCode == 114) {
            check=false;
        } else if (resultCode == RESULT_OK && requestCode == 115) {
            check=false;
        } else if (resultCode == RESULT_OK && requestCode == 145) {
            check=false;
        } else if (requestCode == 112) {
            check=false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Starting any section also stops this screen, so check stays true until onActivityResult
        // clears it.
        check=true;
    }

    @Override
    protected void onResume() {
        // The redirect is reached only if check survived onActivityResult. check is reset after
        // finish so that this instance does not redirect twice.
        super.onResume();
        // Coming back from the background sends the user to the dialer screen
        if(check) {
            Intent intent = new Intent(this, NYAGARAHANYGRH_DialerMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            check = false;
        }
    }
}
