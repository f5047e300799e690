/*
 * Checks where each entry of the vault menu, the decoy menu, settings and uninstall protection
 * leads, and how screens opened for a result hand control back. Screens are built under
 * Robolectric with a device-providers rule around each test. Clicks are read from the clicked
 * screen's started-activity queue, and results are carried between screens by hand with
 * receiveResult before driving the receiving screen's lifecycle.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_ContactVaultActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_DialerMainActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_UninstallProtectionActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.receiver.NYAGARAHANYGRH_MyDevicePolicyReceiver;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Preferences;
import sts.nayagarh.dialervaulthidephotovideogallerylock.vault.activity.NYAGARAHANYGRH_AudioHideActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.vault.activity.NYAGARAHANYGRH_PicHideActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.vault.activity.NYAGARAHANYGRH_VideoHideActivity;

/** Vault menu, decoy menu, settings, privacy policy, uninstall protection. */
@RunWith(RobolectricTestRunner.class)
public class VaultMenuTest {
    @Rule
    public DeviceProvidersRule providers = new DeviceProvidersRule();

    /**
     * The application of the current test, used for resources, assets, system services and the
     * preference files the screens write.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * getNextStartedActivity takes the oldest started intent off the queue, so clicks checked in
     * turn each see their own intent; a click that starts nothing yields null and the assert then
     * throws.
     */
    private static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        // Compares the class name only; extras are checked separately where they matter.
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void vaultMenuEntriesOpenTheirScreensWithNoAd() {
        Activity menu = Robolectric.buildActivity(NYAGARAHANYGRH_VaultChoiceActivity.class).setup().get();
        assertOpens(NYAGARAHANYGRH_PicHideActivity.class, click(menu, R.id.photo));
        assertOpens(NYAGARAHANYGRH_VideoHideActivity.class, click(menu, R.id.video));
        assertOpens(NYAGARAHANYGRH_AudioHideActivity.class, click(menu, R.id.audio));
        assertOpens(NYAGARAHANYGRH_NotesActivity.class, click(menu, R.id.notes));
        assertOpens(NYAGARAHANYGRH_ContactVaultActivity.class, click(menu, R.id.contacts));
        assertOpens(NYAGARAHANYGRH_SettingsActivity.class, click(menu, R.id.settings));
        assertOpens(NYAGARAHANYGRH_Privacy_policy.class, click(menu, R.id.privacy));
        // more_app and rate_app open links rather than screens, so their data is compared: the
        // more_app string as is, and a market details link built from the package name.
        assertEquals(app.getString(R.string.more_app), click(menu, R.id.more_app).getDataString());
        assertEquals("market://details?id=" + app.getPackageName(), click(menu, R.id.rate_app).getDataString());
        Intent share = click(menu, R.id.share_app);
        // Sharing goes through a chooser whose wrapped EXTRA_INTENT is the ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    @Test
    public void settingsBacksOutOkToTheMenuAndABackgroundReturnOpensTheDialer() {
        ActivityController<NYAGARAHANYGRH_VaultChoiceActivity> menu = Robolectric.buildActivity(NYAGARAHANYGRH_VaultChoiceActivity.class).setup();
        menu.get().findViewById(R.id.settings).performClick();
        ShadowActivity.IntentForResult started = shadowOf(menu.get()).getNextStartedActivityForResult();
        ActivityController<NYAGARAHANYGRH_SettingsActivity> settings = Robolectric.buildActivity(NYAGARAHANYGRH_SettingsActivity.class, started.intent).setup();
        // The menu is paused and stopped, as Android does when settings covers it.
        menu.pause().stop();

        settings.pause().stop().restart().start().resume();
        assertOpens(NYAGARAHANYGRH_DialerMainActivity.class, shadowOf(settings.get()).getNextStartedActivity());

        // A second settings screen from the same intent checks the back path apart from the
        // background return above.
        settings = Robolectric.buildActivity(NYAGARAHANYGRH_SettingsActivity.class, started.intent).setup();
        settings.get().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(settings.get()).getResultCode());
        // The OK result is handed to the menu by hand and the menu brought back to the front; with
        // that result it must stay open.
        shadowOf(menu.get()).receiveResult(started.intent, Activity.RESULT_OK, null);
        menu.restart().start().resume();
        assertFalse(menu.get().isFinishing());

        // Without a new result, the same background round trip on the menu must open the dialer,
        // so only a child screen's result keeps it open.
        menu.pause().stop().restart().start().resume();
        assertOpens(NYAGARAHANYGRH_DialerMainActivity.class, shadowOf(menu.get()).getNextStartedActivity());
    }

    @Test
    public void privacyShowsTheBundledPageAndBacksOutOkToTheDecoyMenu() throws Exception {
        ActivityController<NYAGARAHANYGRH_FakeVaultChoiceActivity> menu = Robolectric.buildActivity(NYAGARAHANYGRH_FakeVaultChoiceActivity.class).setup();
        menu.get().findViewById(R.id.privacy).performClick();
        ShadowActivity.IntentForResult started = shadowOf(menu.get()).getNextStartedActivityForResult();
        Activity privacy = Robolectric.buildActivity(NYAGARAHANYGRH_Privacy_policy.class, started.intent).setup().get();
        menu.pause().stop();

        String url = app.getString(R.string.privacy_link);
        // The page is expected to be the WebView set directly as the activity's content, the first
        // child of android.R.id.content.
        WebView page = (WebView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        app.getAssets().open(url.substring("file:///android_asset/".length())).close();
        privacy.onBackPressed();
        // Whatever code the privacy screen set on back is passed on, so the decoy menu staying
        // open shows that code keeps it.
        shadowOf(menu.get()).receiveResult(started.intent, shadowOf(privacy).getResultCode(), null);
        menu.restart().start().resume();
        assertFalse(menu.get().isFinishing());
    }

    @Test
    public void decoyContactsButtonOpensContactVaultInDecoyMode() {
        Activity menu = Robolectric.buildActivity(NYAGARAHANYGRH_FakeVaultChoiceActivity.class).setup().get();
        Intent started = click(menu, R.id.contacts);
        assertOpens(NYAGARAHANYGRH_ContactVaultActivity.class, started);
        // Built from the intent the decoy menu started, the contact vault must read that intent
        // and set its FakePasscode field.
        assertTrue(Robolectric.buildActivity(NYAGARAHANYGRH_ContactVaultActivity.class, started).setup().get().FakePasscode);
    }

    @Test
    public void settingsRowsOpenTheirScreensOrFlipTheirValues() {
        Activity settings = Robolectric.buildActivity(NYAGARAHANYGRH_SettingsActivity.class).setup().get();
        Intent passcode = click(settings, R.id.row_change_passcode);
        assertOpens(NYAGARAHANYGRH_DialerMainActivity.class, passcode);
        // These extras default to false here, so the checks pass only when settings put the flag
        // on the intent.
        assertTrue(passcode.getBooleanExtra("ChangePasscode", false));
        Intent fakePin = click(settings, R.id.row_fake_pin);
        assertOpens(NYAGARAHANYGRH_DialerMainActivity.class, fakePin);
        assertTrue(fakePin.getBooleanExtra("FakePin", false));
        assertOpens(NYAGARAHANYGRH_ChangeQuestionActivity.class, click(settings, R.id.row_security_question));
        assertOpens(NYAGARAHANYGRH_UninstallProtectionActivity.class, click(settings, R.id.row_uninstall_protection));

        settings.findViewById(R.id.switch_finger_lock).performClick();
        // Fingerprint lock is stored in the myPrefs file and face-down is read through
        // Preferences, while font size below goes to the default preferences.
        assertTrue(app.getSharedPreferences("myPrefs", Activity.MODE_PRIVATE).getBoolean("finger_lock", false));
        settings.findViewById(R.id.switch_facedown).performClick();
        assertTrue(Preferences.facedown(app));

        settings.findViewById(R.id.row_font_size).performClick();
        AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem counts from zero, so item 3 is the fourth size in the dialog, expected to be
        // stored as large.
        shadowOf(sizes).clickOnItem(3);
        assertEquals("large", PreferenceManager.getDefaultSharedPreferences(app).getString("font_size", null));
    }

    @Test
    public void uninstallProtectionFollowsTheAdminState() {
        Activity screen = Robolectric.buildActivity(NYAGARAHANYGRH_UninstallProtectionActivity.class).setup().get();
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        ComponentName admin = new ComponentName(app, NYAGARAHANYGRH_MyDevicePolicyReceiver.class);
        CompoundButton protection = screen.findViewById(R.id.switch_uninstall_protection);
        TextView state = screen.findViewById(R.id.txt_uninstall_protection);

        // Checking the switch is expected to open a confirmation dialog; the main looper is idled
        // after each button press so posted work runs before the switch is read.
        protection.setChecked(true);
        androidx.appcompat.app.AlertDialog cancelled = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(protection.isChecked());

        protection.setChecked(true);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming must ask the system, for a result, to add the app's device admin receiver.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, asked.intent.getAction());
        assertEquals(admin, asked.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // The test makes the admin active itself before delivering RESULT_OK, as the system would
        // after the user agrees; the screen then reads that state and shows enabled.
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(protection.isChecked());
        assertEquals(app.getString(R.string.str_enabled), state.getText().toString());

        // Unchecking needs no button press: the admin must be inactive and the label show disabled
        // right after.
        protection.setChecked(false);
        assertFalse(dpm.isAdminActive(admin));
        assertEquals(app.getString(R.string.str_disabled), state.getText().toString());
    }
}
