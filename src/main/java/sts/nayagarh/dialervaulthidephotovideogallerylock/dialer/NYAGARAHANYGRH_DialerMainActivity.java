/*
 * Runs a dialer screen whose five footer tabs swap fragments into one content frame, and also acts
 * as the entry point into the vault. onCreate checks ad consent, loads an interstitial ad, reads
 * the ChangePasscode and FakePin intent extras, and sends first-time users to an intro screen
 * (request 158) and then to security question setup. When fingerprint unlock is on, a successful
 * scan shows the interstitial if one is ready, then opens the vault choice screen and finishes.
 * onResume reloads the ad and re-arms the fingerprint listener, and onPause cancels it.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.dialer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.github.ajalt.reprint.core.AuthenticationListener;
import com.github.ajalt.reprint.core.Reprint;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import sts.nayagarh.dialervaulthidephotovideogallerylock.NYAGARAHANYGRH_SecurityQuestionActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.NYAGARAHANYGRH_VaultChoiceActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.R;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Preferences;

/**
 * Listens for clicks on its own footer tabs; onCreate registers this activity on all five tab
 * containers.
 */
public class NYAGARAHANYGRH_DialerMainActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView fav;
    private ImageView rec;
    private ImageView con;
    private ImageView pad;
    private ImageView voice;
    private RelativeLayout main_footer;
    /**
     * Taken from the launching intent's extra. When true, back uses the normal back stack instead
     * of going to the home screen, and all footer tabs are made unclickable.
     */
    private boolean ChangePasscode = false;
    public boolean getChangePasscode()
    {
        return this.ChangePasscode;
    }
    /**
     * Read from the launching intent and exposed only through the getter; nothing else in this
     * class reads it.
     */
    private boolean FakePin = false;
    public boolean getFakePin()
    {
        return this.FakePin;
    }
    /**
     * Loaded from the "finger_lock" preference in onCreate. It decides whether onCreate and
     * onResume start fingerprint authentication and whether onPause cancels it.
     */
    private boolean UseFingerprint = false;
    /**
     * Tracks the active tab: 1 keypad, 2 contacts, 3 recents, 4 favourites, 0 the more-apps tab.
     * It starts at 1 because onCreate always commits the keypad fragment, so a first tap on the
     * keypad does nothing.
     */
    private int flag = 1;
    /**
     * Assigned in onCreate and read again in onActivityResult, so it must be set before any
     * activity result arrives.
     */
    SharedPreferences prefs;
    String MY_PREFS_NAME ="myPrefs";
     private View view_setting;
    /**
     * Replaced by a new instance on every loadInterstitial call. The fingerprint callbacks read
     * whichever instance is current when the scan succeeds.
     */
    InterstitialAd interstitialAd;

    /**
     * Handles the return from the intro screen started with request code 158; the result code is
     * ignored. Below Android M, runtime permissions do not exist, so the intro is marked done
     * unconditionally. On M and above, it is marked done only when camera and both contact
     * permissions are granted. In both cases, if no security question has been stored yet, the
     * setup screen opens and this activity finishes.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        if ((requestCode == 158))
        {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M ))
            {
                Preferences.setAppIntro(this.getApplicationContext(), true);
                if (!(this.prefs.getBoolean("isQuestionStore", false) ))
                {
                    this.startActivity(new Intent(this.getApplicationContext(), NYAGARAHANYGRH_SecurityQuestionActivity.class));
                    this.finish();
                }
            }
            else
            {
                // If any of the three permissions is denied, the intro flag stays false, so the
                // next onCreate launches the intro again.
                if (hasPermissions(this, new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}))
                {
                    Preferences.setAppIntro(this.getApplicationContext(), true);
                    if (!(this.prefs.getBoolean("isQuestionStore", false) ))
                    {
                        this.startActivity(new Intent(this.getApplicationContext(), NYAGARAHANYGRH_SecurityQuestionActivity.class));
                        this.finish();
                    }
                }
            }
        }
    }

    /**
     * Checks the permission for the calling process or this app and logs every result under the
     * "asd" tag before returning it.
     */
    public static boolean hasPermission(Context context, String permission)         {
        int res = context.checkCallingOrSelfPermission(permission);
        Log.v("asd",("permission: "+permission+" = \t\t"+(((res==PackageManager.PERMISSION_GRANTED) ? "GRANTED" : "DENIED"))));
        return res == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Goes through every permission instead of stopping at the first denial, so each one gets
     * logged. An empty list returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions)         {
        boolean res =true;

        for(String perm : permissions){
            if(!hasPermission(context, perm))
                res = false;
           }
        return res;
    }

    /**
     * Outside passcode change, back launches the home screen instead of returning to the previous
     * activity. The activity finishes in both branches, so the next launch runs onCreate again,
     * including the first-run and fingerprint checks.
     */
    public void onBackPressed() {
        if (!this.getChangePasscode()) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
        this.finish();
    }

    /**
     * Each case runs only when its tab is not already active, so tapping the current tab again
     * does not rebuild its fragment. Every branch resets all five icons and then highlights one.
     * view_setting is hidden only while the keypad is active.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.con_main:

                if (flag != 2) {
                    con.setImageResource(R.drawable.contacts_selected);
                    rec.setImageResource(R.drawable.recent);
                    fav.setImageResource(R.drawable.favorites);
                    pad.setImageResource(R.drawable.kypad);
                    voice.setImageResource(R.drawable.more_apps);
                    view_setting.setVisibility(View.VISIBLE);
                    FragmentManager fragmentManager = NYAGARAHANYGRH_DialerMainActivity.this.getSupportFragmentManager();

                    fragmentManager.beginTransaction().replace(R.id.content_frame, new NYAGARAHANYGRH_Fragment_contact1()).commit();

                    flag = 2;

                }

                break;
            case R.id.fav_main:

                if (flag != 4) {
                    rec.setImageResource(R.drawable.recent);
                    fav.setImageResource(R.drawable.favorites_selected);
                    con.setImageResource(R.drawable.contacts);
                    pad.setImageResource(R.drawable.kypad);
                    voice.setImageResource(R.drawable.more_apps);

                    view_setting.setVisibility(View.VISIBLE);
                    FragmentManager fragmentManager = NYAGARAHANYGRH_DialerMainActivity.this.getSupportFragmentManager();

                    fragmentManager.beginTransaction().replace(R.id.content_frame, new NYAGARAHANYGRH_Fragment_Favourite1()).commit();

                    flag = 4;

                }

                break;
            case R.id.pad_main:

                if (flag != 1) {
                    pad.setImageResource(R.drawable.kypad_selected);
                    con.setImageResource(R.drawable.contacts);
                    rec.setImageResource(R.drawable.recent);
                    fav.setImageResource(R.drawable.favorites);
                    voice.setImageResource(R.drawable.more_apps);
                    view_setting.setVisibility(View.GONE);
                    FragmentManager fragmentManager = NYAGARAHANYGRH_DialerMainActivity.this.getSupportFragmentManager();

                    fragmentManager.beginTransaction().replace(R.id.content_frame, new NYAGARAHANYGRH_FragmentDialer1()).commit();

                    flag = 1;

                }

                break;
            case R.id.rec_main:

                if (flag != 3) {
                    rec.setImageResource(R.drawable.recent_selected);
                    fav.setImageResource(R.drawable.favorites);
                    con.setImageResource(R.drawable.contacts);
                    pad.setImageResource(R.drawable.kypad);
                    voice.setImageResource(R.drawable.more_apps);

                    view_setting.setVisibility(View.VISIBLE);
                    FragmentManager fragmentManager = NYAGARAHANYGRH_DialerMainActivity.this.getSupportFragmentManager();

                    fragmentManager.beginTransaction().replace(R.id.content_frame, new NYAGARAHANYGRH_FragmentCallLogNew()).commit();

                    flag = 3;

                }

                break;
                // This tab updates icons, view_setting and flag but replaces no fragment, so
                // content_frame keeps showing the previously selected tab's fragment.
                case R.id.voice_main:
                    if (flag != 0)
                    {
                            rec.setImageResource(R.drawable.recent);
                            fav.setImageResource(R.drawable.favorites);
                            con.setImageResource(R.drawable.contacts);
                            pad.setImageResource(R.drawable.kypad);
                            voice.setImageResource(R.drawable.more_apps_selected);
                              view_setting.setVisibility(View.VISIBLE);
                            flag = 0;
                    }

                break;
        }

    }



    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

                // requestWindowFeature must run before setContentView; calling it afterwards
                // throws.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setContentView(R.layout.nyagarahanygrh_activity_main_dialer);

        initConsentSDK(NYAGARAHANYGRH_DialerMainActivity.this);
        // Every branch ends in goToMain, which loads the interstitial. Only the path where consent
        // is not done, a network is present and the user is in the EEA waits for the consent
        // callback. setPref then records consent so later launches skip the check.
        if (!isConsentDone()) {
            if (isNetworkAvailable()) {
                if (ConsentSDK.isUserLocationWithinEea(NYAGARAHANYGRH_DialerMainActivity.this)) {
                    consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                        @Override
                        public void onResult(boolean isRequestLocationInEeaOrUnknown) {

                            setPref();
                            // Closes the consent dialog through the builder's static field once a
                            // result is delivered.
                            ConsentSDK.Builder.dialog.dismiss();
                            goToMain();

                        }
                    });
                } else {
                    goToMain();
                }
            }else {
                goToMain();
            }
        } else {

            goToMain();
        }


        prefs =getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        this.UseFingerprint = this.prefs.getBoolean("finger_lock", false);
        String db_passcode = Preferences.getpasscode(this);
        // Checking hasExtra first keeps the field at false when the extra is absent.
        if ((this.getIntent().hasExtra("ChangePasscode")))
        {
            this.ChangePasscode = this.getIntent().getBooleanExtra("ChangePasscode", false);
        }

        if ((this.getIntent().hasExtra("FakePin")))
        {
            this.FakePin = this.getIntent().getBooleanExtra("FakePin", false);
        }


        // First run: the intro opens for result 158, and onActivityResult continues setup when it
        // returns. The rest of onCreate still runs meanwhile, so the keypad UI is built
        // underneath.
        if (!(Preferences.getAppIntro(this.getApplicationContext())))
        {
            Intent i = new Intent(this.getApplicationContext(), NYAGARAHANYGRH_AppIntroActivity.class);
            startActivityForResult(i, 158);
        }

        // Covers a returning user who finished the intro but never stored a security question.
        // finish() does not return from onCreate, so the lines below still execute.
        boolean is_question_store = this.prefs.getBoolean("isQuestionStore", false);
        if (Preferences.getAppIntro(this.getApplicationContext()) && !is_question_store)
        {
            this.startActivity(new Intent(this.getApplicationContext(), NYAGARAHANYGRH_SecurityQuestionActivity.class));
            this.finish();
        }
        // Authentication is also started in onResume, which the system calls right after onCreate,
        // so both requests run in quick succession.
        if (this.UseFingerprint)
        {
            Reprint.initialize(this);
            Reprint.authenticate(new AuthenticationListener() {

                public void onSuccess(int moduleTag) {
                    // The ad was created by goToMain or onResume. If it has not finished loading,
                    // the vault opens right away without an ad.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.setAdListener(new AdListener() {
                            public void onAdClosed() {
                                Intent i = new Intent(NYAGARAHANYGRH_DialerMainActivity.this, NYAGARAHANYGRH_VaultChoiceActivity.class);
                                // A fingerprint unlock always passes false here, so it always
                                // leads to the real vault rather than a fake one.
                                i.putExtra("FakePasscode", false);
                                NYAGARAHANYGRH_DialerMainActivity.this.startActivity(i);
                                NYAGARAHANYGRH_DialerMainActivity.this.finish();
                            }
                        });
                        interstitialAd.show();

                    } else {
                        Intent i_ = new Intent(NYAGARAHANYGRH_DialerMainActivity.this, NYAGARAHANYGRH_VaultChoiceActivity.class);
                        i_.putExtra("FakePasscode", false);
                        NYAGARAHANYGRH_DialerMainActivity.this.startActivity(i_);
                        NYAGARAHANYGRH_DialerMainActivity.this.finish();
                    }


                }

                // Failures are ignored: the listener stays silent and the dialer remains usable.
                public void onFailure(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMessage, int moduleTag, int errorCode) {
                }
            });
        }
        this.main_footer = findViewById(R.id.main_footer);
        view_setting = findViewById(R.id.view_setting);
        RelativeLayout fav_main = findViewById(R.id.fav_main);
        RelativeLayout rec_main = findViewById(R.id.rec_main);
        RelativeLayout con_main = findViewById(R.id.con_main);
        RelativeLayout pad_main = findViewById(R.id.pad_main);
        RelativeLayout voice_main = findViewById(R.id.voice_main);
        fav_main.setOnClickListener(this);
        rec_main.setOnClickListener(this);
        con_main.setOnClickListener(this);
        pad_main.setOnClickListener(this);
        voice_main.setOnClickListener(this);

        // Tabs stay inactive until a passcode exists or while it is being changed
        if ((db_passcode == null || this.ChangePasscode)) {
            fav_main.setClickable(false);
            rec_main.setClickable(false);
            con_main.setClickable(false);
            pad_main.setClickable(false);
            voice_main.setClickable(false);
        }

        fav = findViewById(R.id.fav);
        rec = findViewById(R.id.rec);
        con = findViewById(R.id.con);
        pad = findViewById(R.id.pad);
        voice = findViewById(R.id.voice);
        // The initial icon state and the hidden view_setting match flag = 1, the keypad tab.
        pad.setImageResource(R.drawable.kypad);
        con.setImageResource(R.drawable.contacts);
        rec.setImageResource(R.drawable.recent);
        fav.setImageResource(R.drawable.favorites);
        voice.setImageResource(R.drawable.more_apps);
        view_setting.setVisibility(View.GONE);
        FragmentManager fragmentManager = NYAGARAHANYGRH_DialerMainActivity.this.getSupportFragmentManager();
        // The keypad fragment is committed on every creation, matching the initial flag value.
        fragmentManager.beginTransaction().replace(R.id.content_frame, new NYAGARAHANYGRH_FragmentDialer1()).commit();

    }



    /**
     * Builds and requests a new interstitial on every resume, before calling super, so returning
     * to the screen replaces any ad loaded earlier.
     */
    public void onResume() {
        loadInterstitial();
        super.onResume();
        if (this.UseFingerprint)
        {
            Reprint.initialize(this);
            Reprint.authenticate(new AuthenticationListener()
            {

                public void onSuccess(int moduleTag)
                {
                    if(interstitialAd.isLoaded()) {
                        interstitialAd.setAdListener(new AdListener() {
                            public void onAdClosed() {
                                // Same flow as the onCreate listener, but the intent is built with
                                // the application context.
                                Intent i = new Intent(NYAGARAHANYGRH_DialerMainActivity.this.getApplicationContext(), NYAGARAHANYGRH_VaultChoiceActivity.class);
                                i.putExtra("FakePasscode", false);
                                NYAGARAHANYGRH_DialerMainActivity.this.startActivity(i);
                                NYAGARAHANYGRH_DialerMainActivity.this.finish();
                            }
                        });
                        interstitialAd.show();
                    }else {
                            Intent i = new Intent(NYAGARAHANYGRH_DialerMainActivity.this.getApplicationContext(),
                                    NYAGARAHANYGRH_VaultChoiceActivity.class);
                            i.putExtra("FakePasscode", false);
                            NYAGARAHANYGRH_DialerMainActivity.this.startActivity(i);
                            NYAGARAHANYGRH_DialerMainActivity.this.finish();


                    }
                }

                public void onFailure(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMessage, int moduleTag, int errorCode)
                {
                }
            });
        }
    }
    /** Stops the fingerprint listener while the dialer is not in front; onResume re-arms it. */
    public void onPause() {
        super.onPause();
        if (this.UseFingerprint)
        {
            Reprint.cancelAuthentication();
        }
    }

    public void onStop() {

        super.onStop();

    }

    /**
     * Set by initConsentSDK. It stays null if the builder throws, because that exception is caught
     * and dropped.
     */
    private ConsentSDK consentSDK;
    /**
     * Uses the ad unit id from resources and an ad request built by ConsentSDK for this activity.
     * Loading runs asynchronously, so isLoaded stays false until it completes.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(NYAGARAHANYGRH_DialerMainActivity.this));
    }

    /**
     * The builder uses the publisher id and privacy link string resources. Any exception during
     * the build is swallowed.
     */
    private void initConsentSDK(Context context) {
        try {
            consentSDK = new ConsentSDK.Builder(this)
                    .addCustomLogTag("CUSTOM_TAG") //Add custom tag default: ConsentSDK
                    .addPrivacyPolicy(getString(R.string.privacy_link)) //Add your privacy policy url
                    .addPublisherId(getString(R.string.publisher_id))
                    .build();

        }catch (Exception e){}
    }
    /**
     * Despite its name, this only starts loading the interstitial. The activity stays on the
     * dialer.
     */
    private void goToMain() {
        loadInterstitial();
    }

    /**
     * Uses a separate "consentpreff" file rather than "myPrefs". apply() writes asynchronously,
     * without blocking the consent callback.
     */
    void setPref(){
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    /**
     * Defaults to false, so a fresh install always goes through the consent check in onCreate.
     */
    boolean isConsentDone(){
        SharedPreferences pref = getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
        return pref.getBoolean("isDone", false);
    }

    /**
     * An app with no active network gets null here, and a network that exists but is not connected
     * also counts as unavailable. Either case makes onCreate skip the consent check.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
