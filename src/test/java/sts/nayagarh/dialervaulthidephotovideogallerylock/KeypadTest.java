/*
 * Robolectric tests for the dialer keypad, which works both as a phone dialer and as the way into
 * the vault. The @Before step marks the intro and the security question as done, so every test
 * starts on the keypad itself. The press helpers turn a string into key clicks found by resource
 * name. Results are read from toasts, stored preferences and the intent the dialer started. The
 * tests cover the first passcode being saved, real and fake passcodes opening their menus,
 * ordinary numbers being called, contact matching while typing, empty input and the long press on
 * hash.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_DialerMainActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.stickylistheaders.NYAGARAHANYGRH_StickyListHeadersListView;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class KeypadTest {
    /**
     * The contact tests add rows through this rule's static addContact before building the dialer.
     */
    @Rule
    public DeviceProvidersRule providers = new DeviceProvidersRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void introAndQuestionDone() {
        Preferences.setAppIntro(app, true);
        app.getSharedPreferences("myPrefs", 0).edit().putBoolean("isQuestionStore", true).commit();
    }

    /**
     * A null intent builds the dialer with no action or extras. Idling the main looper afterwards
     * runs any work posted during start-up before the test reads the views.
     */
    private Activity dialer(Intent intent) {
        Activity dialer = Robolectric.buildActivity(NYAGARAHANYGRH_DialerMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return dialer;
    }

    /** Presses the keys named by the characters ('<' is delete), then the call key unless told not to. */
    private void press(Activity dialer, String keys, boolean call) {
        // split("") yields one string per character. "12*#9<" therefore presses 1, 2, star, hash,
        // 9 and delete.
        for (String key : keys.split("")) {
            String name = key.equals("*") ? "star" : key.equals("#") ? "hash" : key.equals("<") ? "delete" : key;
            // Key views are looked up by the id name key_ plus the mapped character, so only ids
            // named that way can be pressed through this helper.
            dialer.findViewById(dialer.getResources().getIdentifier("key_" + name, "id", app.getPackageName())).performClick();
        }
        if (call) {
            dialer.findViewById(R.id.key_call).performClick();
            // Idles after call so that work posted by the click has run before the caller asserts.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void press(Activity dialer, String keys) {
        press(dialer, keys, true);
    }

    /**
     * Throws a NullPointerException if the activity started nothing, which makes a missing
     * navigation fail the test.
     */
    private String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstPasscodeIsStoredAndTabsThenRespond() {
        // With no passcode stored yet, con_main starts out not clickable.
        Activity first = dialer(null);
        assertFalse(first.findViewById(R.id.con_main).isClickable());
        // The first number entered is saved as the passcode. The dialer then starts a fresh copy
        // of itself and finishes.
        press(first, "1234");
        assertEquals(app.getString(R.string.str_passcode_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("1234", Preferences.getpasscode(app));
        Intent fresh = shadowOf(first).getNextStartedActivity();
        assertEquals(NYAGARAHANYGRH_DialerMainActivity.class.getName(), fresh.getComponent().getClassName());
        assertTrue(first.isFinishing());
        Activity second = dialer(fresh);
        // In the fresh dialer the tabs respond, and voice_main shows view_setting.
        assertTrue(second.findViewById(R.id.con_main).isClickable());
        second.findViewById(R.id.voice_main).performClick();
        assertEquals(View.VISIBLE, second.findViewById(R.id.view_setting).getVisibility());
    }

    @Test
    public void passcodeOpensVaultMenu() {
        Preferences.setpasscode(app, "1234");
        Activity dialer = dialer(null);
        press(dialer, "1234");
        Intent started = shadowOf(dialer).getNextStartedActivity();
        assertEquals(NYAGARAHANYGRH_VaultChoiceActivity.class.getName(), started.getComponent().getClassName());
        // A missing extra would read as true here, so the real passcode must send FakePasscode
        // explicitly as false.
        assertFalse(started.getBooleanExtra("FakePasscode", true));
        assertTrue(dialer.isFinishing());
    }

    @Test
    public void fakePinSetFromSettingsOpensDecoyMenu() {
        Preferences.setpasscode(app, "1234");
        Activity settings = Robolectric.buildActivity(NYAGARAHANYGRH_SettingsActivity.class).setup().get();
        // The fake pin row starts the dialer in a mode where the digits entered are saved as the
        // fake pin instead of being dialled.
        settings.findViewById(R.id.row_fake_pin).performClick();
        Activity setting = dialer(shadowOf(settings).getNextStartedActivity());
        press(setting, "999");
        assertEquals(app.getString(R.string.str_fake_pin_saved), ShadowToast.getTextOfLatestToast());
        // The dialer started after saving then opens the decoy menu for 999 and finishes.
        Activity dialer = dialer(shadowOf(setting).getNextStartedActivity());
        press(dialer, "999");
        assertEquals(NYAGARAHANYGRH_FakeVaultChoiceActivity.class.getName(), next(dialer));
        assertTrue(dialer.isFinishing());
    }

    @Test
    public void otherNumberIsCalled() {
        Preferences.setpasscode(app, "1234");
        Activity dialer = dialer(null);
        // Delete removes the 9, leaving 12*#. In the tel URI, # is sent encoded as %23 while *
        // stays literal.
        press(dialer, "12*#9<");
        Intent call = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:12*%23"), call.getData());
    }

    @Test
    public void typedDigitsListMatchingContactsAndATapTakesTheNumber() {
        // Typing 5550 without calling lists the matching contacts, with hyphen and space
        // separators in the stored numbers.
        DeviceProvidersRule.addContact("Anna", "555-0101");
        DeviceProvidersRule.addContact("Carl", "555 0199", "555 0188");
        DeviceProvidersRule.addContact("Bob", "777-1234");
        Preferences.setpasscode(app, "1234");
        Activity dialer = dialer(null);
        press(dialer, "5550", false);
        NYAGARAHANYGRH_StickyListHeadersListView list = dialer.findViewById(R.id.DialerContactListView);
        ListView rows = list.getWrappedList();
        // The adapter has three rows; Anna is row 0, and row 2 reports view type 1.
        assertEquals(3, rows.getAdapter().getCount());
        TextView name = rows.getAdapter().getView(0, null, rows).findViewById(R.id.txt_contact_name);
        assertEquals("Anna", name.getText().toString());
        assertEquals(1, rows.getAdapter().getItemViewType(2));
        // Tapping Anna's row puts her number into the dial field as stored, hyphen included. After
        // idling, the list still shows Anna first.
        shadowOf(rows).performItemClick(0);
        assertEquals("555-0101", ((TextView) dialer.findViewById(R.id.txt_dial_number)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Anna", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.txt_contact_name)).getText().toString());
    }

    @Test
    public void matchingContactsWithoutANameAreListed() {
        // Contacts with a null or an empty name still match by number. Both are listed with an
        // empty name text rather than dropped.
        DeviceProvidersRule.addContact(null, "555-0101");
        DeviceProvidersRule.addContact("", "555-0102");
        Preferences.setpasscode(app, "1234");
        Activity dialer = dialer(null);
        press(dialer, "5550", false);
        ListView rows = ((NYAGARAHANYGRH_StickyListHeadersListView) dialer.findViewById(R.id.DialerContactListView)).getWrappedList();
        assertEquals(2, rows.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            assertEquals("", ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.txt_contact_name)).getText().toString());
        }
    }

    @Test
    public void emptyInputOnlyShowsToast() {
        // No passcode stored and nothing typed, so call only warns. No activity starts, and the
        // empty input is not saved as a passcode.
        Activity dialer = dialer(null);
        dialer.findViewById(R.id.key_call).performClick();
        assertEquals(app.getString(R.string.str_warn_enter_number), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dialer).getNextStartedActivity());
        assertNull(Preferences.getpasscode(app));
    }

    @Test
    public void longPressOnHashOpensPinScreen() {
        Preferences.setpasscode(app, "1234");
        Activity dialer = dialer(null);
        // Same long press as the first-run test, here checked without the layout-size checks.
        dialer.findViewById(R.id.key_hash).performLongClick();
        assertEquals(NYAGARAHANYGRH_CustomPinActivity.class.getName(), next(dialer));
    }
}
