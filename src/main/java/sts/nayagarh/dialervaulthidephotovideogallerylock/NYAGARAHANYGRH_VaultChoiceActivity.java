/*
 * Shows the vault menu: tiles that open the photo, video, audio, notes and contacts vaults, plus
 * settings, privacy policy, share, rate and more-apps actions. onCreate sizes each view as a
 * fraction of the screen, scaled from a 1080x1920 reference, and wires the click handlers. It also
 * starts the native ad and, either directly or after the consent dialog, the interstitial. The
 * vault, notes, contacts and settings tiles show the interstitial when it is loaded and open their
 * screen when the ad closes; otherwise they open the screen at once. The check flag, set in onStop
 * and cleared in onActivityResult, decides in onResume whether to leave for the dialer, and
 * consent is remembered in the consentpreff preferences file.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_ContactVaultActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_DialerMainActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.vault.activity.NYAGARAHANYGRH_AudioHideActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.vault.activity.NYAGARAHANYGRH_BaseHideActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.vault.activity.NYAGARAHANYGRH_PicHideActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.vault.activity.NYAGARAHANYGRH_VideoHideActivity;

public class NYAGARAHANYGRH_VaultChoiceActivity extends Activity {

    ImageView back, photo, video, audio, notes, contacts;
    RelativeLayout head;
    TextView title;
    LinearLayout second_container, third_container;
    ImageView settings, more_app, share_app, privacy, rate_app;
    /**
     * Only storage write access is requested; onCreate passes this array to requestPermissions
     * with request code 200 on API 23 and above.
     */
    String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    final int permsRequestCode = 200;
    /**
     * True once the activity has stopped; onActivityResult clears it for the returns it
     * recognises, and onResume acts on it if it is still set.
     */
    boolean check = false;
    FrameLayout frameLayout;
    InterstitialAd interstitialAd;
    private UnifiedNativeAd nativeAd;
    private ConsentSDK consentSDK;
    RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nyagarahanygrh_activity_vault_choice);

        initConsentSDK(this);

        // The consent dialog appears only when no consent is stored, a network is up and the user
        // is inside the EEA. On that path the interstitial starts loading only after the callback
        // runs. Otherwise it loads at once. Until then the tiles see an interstitial that is not
        // loaded, and open their screens directly.
        interstitialAd = new InterstitialAd(this);
        // The conditions are checked left to right, so the network and EEA checks run only when no
        // consent has been saved yet.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(this)) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean userPrefersAdFree) {
                    // Saving the flag first means later launches fail isConsentDone's test and
                    // load the interstitial straight away.
                    setPref();
                    // Closes the dialog through the builder's static dialog field before the
                    // interstitial starts loading.
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        } else {
            goToMain();
        }

        frameLayout = findViewById(R.id.fl_adplaceholder);
        rootLayout = findViewById(R.id.rrr);
        // The native ad loads regardless of the consent branch above, using a plain AdRequest.
        loadNativeAd();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 the call is skipped, since storage permission is granted at install
            // time there.
            requestPermissions(perms, permsRequestCode);
        }
        second_container = findViewById(R.id.second_container);
        RelativeLayout.LayoutParams paramssecond =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin scales with screen height from 50 px on a 1920-px reference; on a
        // 2340-px tall screen 2340*50/1920 = 60.9, truncated to 60 by integer division.
        paramssecond.setMargins(0, 0, 0, getResources().getDisplayMetrics().heightPixels * 50 / 1920);
        // second_container is stacked above bottom_container, and third_container is then placed
        // above second_container, so the grid is built bottom-up.
        paramssecond.addRule(RelativeLayout.ABOVE, R.id.bottom_container);
        second_container.setLayoutParams(paramssecond);

        third_container = findViewById(R.id.third_container);
        RelativeLayout.LayoutParams paramsthird =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsthird.setMargins(0, 0, 0, getResources().getDisplayMetrics().heightPixels * 50 / 1920);
        paramsthird.addRule(RelativeLayout.ABOVE, R.id.second_container);
        third_container.setLayoutParams(paramsthird);


        head = findViewById(R.id.head);
        // Width times 1080/1080 is the full screen width; height is 160/1920 of the screen, e.g.
        // 160 px on a 1920-px tall screen.
        RelativeLayout.LayoutParams paramshead = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 160 / 1920);
        head.setLayoutParams(paramshead);

        title = findViewById(R.id.title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));
        title.setTypeface(typeface);


        back = findViewById(R.id.back);
        // Both sides come from the width alone, so the icon stays square: 75 px on a 1080-px wide
        // screen, 50 px on a 720-px one.
        RelativeLayout.LayoutParams lb1 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 75 / 1080, getResources().getDisplayMetrics().widthPixels * 75 / 1080);
        lb1.addRule(RelativeLayout.CENTER_VERTICAL);
        lb1.setMargins(getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0, 0, 0);
        back.setLayoutParams(lb1);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same route as the system back key, which goes to the dialer rather than
                // to the previous screen.
                onBackPressed();
            }
        });

        settings = findViewById(R.id.settings);
        RelativeLayout.LayoutParams lb2 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 75 / 1080, getResources().getDisplayMetrics().widthPixels * 75 / 1080);
        lb2.addRule(RelativeLayout.CENTER_VERTICAL);
        lb2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lb2.setMargins(0, 0, getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0);
        settings.setLayoutParams(lb2);

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads the interstitialAd field at click time, so it sees whichever
                // instance loadInterstitial last created.
                if (interstitialAd.isLoaded()) {
                    // The listener is replaced on each click, so only the destination of the
                    // latest tapped tile runs when the ad closes.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent setting = new Intent(NYAGARAHANYGRH_VaultChoiceActivity.this, NYAGARAHANYGRH_SettingsActivity.class);
                            // Request code 113 clears check only when settings returns RESULT_OK;
                            // any other result leaves check set, and onResume then leaves for the
                            // dialer.
                            startActivityForResult(setting, 113);
                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent setting = new Intent(NYAGARAHANYGRH_VaultChoiceActivity.this, NYAGARAHANYGRH_SettingsActivity.class);
                    startActivityForResult(setting, 113);
                }

            }
        });

        more_app = findViewById(R.id.more_app);
        more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(NYAGARAHANYGRH_VaultChoiceActivity.this.getResources().getString(R.string.more_app)));
                // Request code 112 clears check on any result code, so coming back from the
                // browser stays on this screen.
                startActivityForResult(i, 112);
            }
        });

        rate_app = findViewById(R.id.rate_app);
        rate_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a market: URI from this app's own package id.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());

                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                startActivityForResult(goToMarket, 112);

            }
        });

        share_app = findViewById(R.id.share_app);

        share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The message joins the app name with a store link built from the running package
                // name.
                intent.putExtra(Intent.EXTRA_TEXT, "See " + getString(R.string.app_name) + " from - https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivityForResult(Intent.createChooser(intent, "Share Application"), 112);

            }
        });

        privacy = findViewById(R.id.privacy);

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent privacy = new Intent(NYAGARAHANYGRH_VaultChoiceActivity.this, NYAGARAHANYGRH_Privacy_policy.class);
                // Request code 145, like 113, clears check only on RESULT_OK.
                startActivityForResult(privacy, 145);
            }
        });

        // One params object is handed to all four small buttons, so they share one size: 232x158
        // px on a 1080x1920 screen.
        LinearLayout.LayoutParams lb8 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 232 / 1080, getResources().getDisplayMetrics().heightPixels * 158 / 1920);
        more_app.setLayoutParams(lb8);
        rate_app.setLayoutParams(lb8);
        share_app.setLayoutParams(lb8);
        privacy.setLayoutParams(lb8);


        photo = findViewById(R.id.photo);

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Resets the static check1 flag on NYAGARAHANYGRH_BaseHideActivity
                            // before the vault opens, on both the ad path and the no-ad path.
                            NYAGARAHANYGRH_BaseHideActivity.check1 = false;
                            Intent photo = new Intent(NYAGARAHANYGRH_VaultChoiceActivity.this, NYAGARAHANYGRH_PicHideActivity.class);
                            // Plain startActivity delivers no result, so check stays set from
                            // onStop and onResume leaves for the dialer when the user comes back
                            // here.
                            startActivity(photo);
                        }
                    });
                    interstitialAd.show();
                } else {
                    NYAGARAHANYGRH_BaseHideActivity.check1 = false;
                    Intent photo = new Intent(NYAGARAHANYGRH_VaultChoiceActivity.this, NYAGARAHANYGRH_PicHideActivity.class);
                    startActivity(photo);
                }

            }
        });

        video = findViewById(R.id.video);

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            NYAGARAHANYGRH_BaseHideActivity.check1 = false;
                            Intent video = new Intent(NYAGARAHANYGRH_VaultChoiceActivity.this, NYAGARAHANYGRH_VideoHideActivity.class);
                            startActivity(video);
                        }
                    });
                    interstitialAd.show();
                } else {
                    NYAGARAHANYGRH_BaseHideActivity.check1 = false;
                    Intent video = new Intent(NYAGARAHANYGRH_VaultChoiceActivity.this, NYAGARAHANYGRH_VideoHideActivity.class);
                    startActivity(video);
                }


            }
        });

        audio = findViewById(R.id.audio);

        audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            NYAGARAHANYGRH_BaseHideActivity.check1 = false;
                            Intent audio = new Intent(NYAGARAHANYGRH_VaultChoiceActivity.this, NYAGARAHANYGRH_AudioHideActivity.class);
                            // NEW_TASK together with CLEAR_TASK empties the current task first, so
                            // this screen is no longer underneath the audio vault.
                            audio.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(audio);

                        }
                    });
                    interstitialAd.show();
                } else {
                    NYAGARAHANYGRH_BaseHideActivity.check1 = false;
                    Intent audio = new Intent(NYAGARAHANYGRH_VaultChoiceActivity.this, NYAGARAHANYGRH_AudioHideActivity.class);
                    audio.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(audio);

                }

            }
        });

        notes = findViewById(R.id.notes);

        notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent notes = new Intent(NYAGARAHANYGRH_VaultChoiceActivity.this, NYAGARAHANYGRH_NotesActivity.class);
                            // Notes and contacts use request code 112, so coming back from them
                            // clears check whatever the result code.
                            startActivityForResult(notes, 112);
                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent notes = new Intent(NYAGARAHANYGRH_VaultChoiceActivity.this, NYAGARAHANYGRH_NotesActivity.class);
                    startActivityForResult(notes, 112);
                }

            }
        });


        contacts = findViewById(R.id.contacts);

        contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent contact = new Intent(NYAGARAHANYGRH_VaultChoiceActivity.this, NYAGARAHANYGRH_ContactVaultActivity.class);
                            startActivityForResult(contact, 112);
                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent contact = new Intent(NYAGARAHANYGRH_VaultChoiceActivity.this, NYAGARAHANYGRH_ContactVaultActivity.class);
                    startActivityForResult(contact, 112);
                }

            }
        });

        // Each tile is 329/1080 of the width by 203/1920 of the height, e.g. 329x203 px on a
        // 1080x1920 screen; the margins here are fixed pixels and do not scale.
        LinearLayout.LayoutParams lb3 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 329 / 1080, getResources().getDisplayMetrics().heightPixels * 203 / 1920);
        lb3.setMargins(10, 0, 10, 0);
        notes.setLayoutParams(lb3);

        LinearLayout.LayoutParams lb4 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 329 / 1080, getResources().getDisplayMetrics().heightPixels * 203 / 1920);
        lb4.setMargins(10, 0, 10, 0);
        contacts.setLayoutParams(lb4);

        LinearLayout.LayoutParams lb5 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 329 / 1080, getResources().getDisplayMetrics().heightPixels * 203 / 1920);
        lb5.setMargins(10, 10, 0, 10);
        // This LinearLayout params object replaces lb2, which was set on settings above; the last
        // setLayoutParams call is the one in force.
        settings.setLayoutParams(lb5);

        LinearLayout.LayoutParams lb6 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 329 / 1080, getResources().getDisplayMetrics().heightPixels * 203 / 1920);
        lb6.setMargins(10, 10, 0, 10);
        photo.setLayoutParams(lb6);

        LinearLayout.LayoutParams lb7 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 329 / 1080, getResources().getDisplayMetrics().heightPixels * 203 / 1920);
        lb7.setMargins(10, 0, 10, 0);
        video.setLayoutParams(lb7);

        LinearLayout.LayoutParams lb9 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 329 / 1080, getResources().getDisplayMetrics().heightPixels * 203 / 1920);
        lb9.setMargins(10, 0, 10, 0);
        audio.setLayoutParams(lb9);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so clearing check here prevents the dialer
        // redirect for this return. Code 112 clears it on any result, 113 and 145 only on
        // RESULT_OK, and any other code leaves check as it is.
        if (resultCode == RESULT_OK && requestCode == 112) {

            check = false;
        } else if (resultCode == RESULT_OK && requestCode == 113) {
            check = false;
        } else if (resultCode == RESULT_OK && requestCode == 145) {
            check = false;
        } else if (requestCode == 112) {
            check = false;
        }

    }

    @Override
    public void onBackPressed() {

        // The flags clear the task so the dialer becomes its only activity, and finish then drops
        // this screen.
        Intent dial = new Intent(NYAGARAHANYGRH_VaultChoiceActivity.this, NYAGARAHANYGRH_DialerMainActivity.class);
        dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(dial);
        finish();


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set on every stop, including when this screen opens another activity.
        check = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the background sends the user back to the dialer.
        if (check) {
            Intent dial = new Intent(NYAGARAHANYGRH_VaultChoiceActivity.this, NYAGARAHANYGRH_DialerMainActivity.class);
            dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(dial);
            finish();
            // Reset after finish so this instance does not act on the same stop twice.
            check = false;
        }
    }

    /**
     * Registers each asset view with the ad view, but the headline is the only asset whose content
     * is set here.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Runs after the asset views are registered, binding the ad to this view.
        adView.setNativeAd(nativeAd);

    }

    public void loadNativeAd() {
        // The ad unit id comes from resources, and a new loader is built and fired on each call.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_ad_unit_id));
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        // The placeholder stays hidden and the root background stays unchanged
                        // until an ad actually arrives.
                        frameLayout.setVisibility(View.VISIBLE);
                        rootLayout.setBackground(getResources().getDrawable(R.drawable.bg));
                        // Destroy the previous ad before replacing it.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;
                        // Inflated with no parent; addView attaches it below, after removeAllViews
                        // has dropped any earlier ad view.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.cmdaham_ad_unified, null);
                        populateUnifiedNativeAdView(unifiedNativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);

                    }
                });

        // The failure callback does nothing, so on failure the placeholder and background keep
        // their earlier state.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        // Releases the current native ad before the activity's own teardown.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    private void loadInterstitial() {
        // Replaces the instance made in onCreate; an ad unit id is set only on the instances
        // created here.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        // Takes its request from ConsentSDK rather than a plain AdRequest builder as loadNativeAd()
        // does.
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void initConsentSDK(Context context) {
        // Any exception while building is swallowed, and consentSDK keeps its prior value, which
        // is null on first creation.
        try {
            consentSDK = new ConsentSDK.Builder(this)
                    .addCustomLogTag("CUSTOM_TAG")
                    .addPrivacyPolicy(getString(R.string.privacy_link))
                    .addPublisherId(getString(R.string.publisher_id))
                    .build();
        } catch (Exception e) {

        }
    }

    private void goToMain() {
        // Only loads the interstitial; it is the step shared by both consent branches in onCreate.
        loadInterstitial();
    }

    void setPref() {
        // Shares the consentpreff file and the isDone key with isConsentDone; apply writes in the
        // background.
        SharedPreferences.Editor sp = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        sp.putBoolean("isDone", true);
        sp.apply();
    }

    boolean isConsentDone() {
        SharedPreferences sp = getSharedPreferences("consentpreff", MODE_PRIVATE);
        // Defaults to false, so a fresh install counts as not yet consented.
        return sp.getBoolean("isDone", false);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, and the method returns false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
