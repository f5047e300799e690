/*
 * Robolectric tests that walk through the app's first-run and recovery screens: the intro pages
 * and their permission gate, choosing and changing the security question, the pin screen opened by
 * a long press on the hash key, recovering the passcode through the stored answer, and opening the
 * vault by fingerprint. The screens share state only through shared preferences. installed() seeds
 * those preferences as an already set-up device. Screens are chained by reading the intent the
 * previous activity started and building the next activity from that same intent.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.ajalt.reprint.core.Reprint;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_AppIntroActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_DialerMainActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Preferences;

/** Intro, security question, forgotten passcode, fingerprint. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    /**
     * JUnit applies this rule around every test. The other test classes in this suite add contacts
     * and media through its static helpers.
     */
    @Rule
    public DeviceProvidersRule providers = new DeviceProvidersRule();

    /**
     * Robolectric's application for the current test. Preferences opened through it are the same
     * ones the activities under test read and write.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the "myPrefs" file directly, so tests can seed or check the question keys without
     * going through the screens.
     */
    private SharedPreferences myPrefs() {
        return app.getSharedPreferences("myPrefs", Activity.MODE_PRIVATE);
    }

    /** Intro done, question "What is your birth place ?" answered "Paris", passcode 1234. */
    private void installed() {
        Preferences.setAppIntro(app, true);
        // commit() writes synchronously, so the values are in place before the next activity reads
        // them. Index 3 is the question whose text the recovery test expects to read "What is your
        // birth place ?".
        myPrefs().edit().putBoolean("isQuestionStore", true).putInt("selected_question", 3).putString("q_answer", "Paris").commit();
        Preferences.setpasscode(app, "1234");
    }

    /**
     * Uses the launcher intent, as tapping the app icon would, and setup() takes the dialer
     * through create, start and resume.
     */
    private Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(NYAGARAHANYGRH_DialerMainActivity.class, intent).setup().get();
    }

    /**
     * Checks that `from` started the expected screen, then builds that screen from the very intent
     * that was sent, so its extras arrive as the app set them. getNextStartedActivity removes the
     * intent from the queue, so each call sees the next one.
     */
    private static <T extends Activity> T open(Class<T> screen, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Both question screens use the same spinner, answer field and done button. Position 0 is the
     * entry the question test expects to be refused.
     */
    private static void answer(Activity screen, int question, String answer) {
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(question);
        ((EditText) screen.findViewById(R.id.edit_ans)).setText(answer);
        screen.findViewById(R.id.done).performClick();
    }

    @Test
    public void introBlocksOnPermissionsThenAsksTheSecurityQuestion() {
        // With the intro not yet done, the dialer starts the intro for a result with request code
        // 158 rather than as a plain start.
        Activity dialer = launch();
        ShadowActivity.IntentForResult started = shadowOf(dialer).getNextStartedActivityForResult();
        assertEquals(158, started.requestCode);
        Activity intro = Robolectric.buildActivity(NYAGARAHANYGRH_AppIntroActivity.class, started.intent).setup().get();
        // Each next tap moves one page on, so these titles are checked in the order the pages
        // appear, ending on the permission page.
        int[] titles = {R.string.fake_pin, R.string.hide_app_icon, R.string.break_in_alerts, R.string.grant_permission};
        for (int title : titles) {
            intro.getWindow().getDecorView().findViewWithTag("mi_button_next").performClick();
            assertEquals(app.getString(title), ((TextView) intro.findViewById(R.id.mi_title)).getText().toString());
        }
        assertEquals(app.getString(R.string.grant_permission_storage_and_camera), ((TextView) intro.findViewById(R.id.mi_description)).getText().toString());
        // Done pressed before any permission is granted must keep the intro open and request the
        // permissions, camera first.
        intro.getWindow().getDecorView().findViewWithTag("mi_button_done").performClick();
        assertFalse(intro.isFinishing());
        assertEquals(Manifest.permission.CAMERA, shadowOf(intro).getLastRequestedPermission().requestedPermissions[0]);

        // Granting through the shadow application lets the second done press pass the check and
        // finish the intro.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        intro.getWindow().getDecorView().findViewWithTag("mi_button_done").performClick();
        assertTrue(intro.isFinishing());
        // Hands the intro's result back to the dialer as the system would. After that, the intro
        // counts as done and the dialer starts the security question.
        shadowOf(dialer).receiveResult(started.intent, shadowOf(intro).getResultCode(), null);

        assertTrue(Preferences.getAppIntro(app));
        assertEquals(NYAGARAHANYGRH_SecurityQuestionActivity.class.getName(),
                shadowOf(dialer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void securityQuestionRefusesThePlaceholderThenStoresAndOpensTheDialer() {
        // Intro done but no question stored, so the launched dialer sends the user to the question
        // screen first.
        Preferences.setAppIntro(app, true);
        Activity question = open(NYAGARAHANYGRH_SecurityQuestionActivity.class, launch());

        // Position 0 is refused with a toast, and isQuestionStore stays unset.
        answer(question, 0, "Rex");
        assertEquals("please select question first!", ShadowToast.getTextOfLatestToast());
        assertFalse(myPrefs().getBoolean("isQuestionStore", false));

        // A real choice stores the flag, the spinner index and the answer as typed, then moves on
        // to the dialer.
        answer(question, 1, "Rex");
        assertTrue(myPrefs().getBoolean("isQuestionStore", false));
        assertEquals(1, myPrefs().getInt("selected_question", 0));
        assertEquals("Rex", myPrefs().getString("q_answer", null));
        assertEquals(NYAGARAHANYGRH_DialerMainActivity.class.getName(),
                shadowOf(question).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changingTheQuestionStoresTheNewAnswer() {
        installed();
        Activity change = Robolectric.buildActivity(NYAGARAHANYGRH_ChangeQuestionActivity.class).setup().get();
        // The change screen pre-fills the stored answer from installed().
        assertEquals("Paris", ((EditText) change.findViewById(R.id.edit_ans)).getText().toString());

        // Saving replaces the index and the answer, then closes the screen instead of opening
        // another one.
        answer(change, 4, "Pizza");
        assertEquals(4, myPrefs().getInt("selected_question", 0));
        assertEquals("Pizza", myPrefs().getString("q_answer", null));
        assertTrue(change.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void longPressOnHashOpensThePinScreenWhoseForgotOpensRecovery() {
        installed();
        Activity dialer = launch();
        dialer.findViewById(R.id.key_hash).performLongClick();
        Activity pin = open(NYAGARAHANYGRH_CustomPinActivity.class, dialer);

        View decor = pin.getWindow().getDecorView();
        View delete = decor.findViewWithTag("pin_delete"), forgot = decor.findViewWithTag("pin_forgot");
        int[] at = new int[2];
        delete.getLocationOnScreen(at);
        // The delete key must end inside the screen's width and height. Forgot must have a real
        // height and end above the bottom edge. A pin layout that overflows this screen fails
        // here.
        assertTrue(at[0] + delete.getWidth() <= decor.getWidth() && at[1] + delete.getHeight() <= decor.getHeight());
        forgot.getLocationOnScreen(at);
        assertTrue(forgot.getHeight() > 0 && at[1] + forgot.getHeight() <= decor.getHeight());
        // Forgot closes the pin screen and opens recovery.
        forgot.performClick();
        assertTrue(pin.isFinishing());
        open(NYAGARAHANYGRH_RecoverPasswordActivity.class, pin);
    }

    @Test
    public void recoveryRefusesAWrongAnswerAndTheRightOneChangesThePasscode() {
        installed();
        Activity recover = Robolectric.buildActivity(NYAGARAHANYGRH_RecoverPasswordActivity.class).setup().get();
        // Recovery shows the text of the stored question, here the one at index 3.
        assertEquals("What is your birth place ?", ((TextView) recover.findViewById(R.id.txt_question)).getText().toString());

        EditText answer = recover.findViewById(R.id.edit_recover_ans);
        // A wrong answer only shows a toast and keeps the screen open.
        answer.setText("Rome");
        recover.findViewById(R.id.btn_recover).performClick();
        assertEquals(app.getString(R.string.str_wrong_answer), ShadowToast.getTextOfLatestToast());
        assertFalse(recover.isFinishing());

        // The right answer reopens the dialer with ChangePasscode set. In that mode, typing 9, 8,
        // 7 and pressing call replaces passcode 1234 with 987.
        answer.setText("Paris");
        recover.findViewById(R.id.btn_recover).performClick();
        Activity dialer = open(NYAGARAHANYGRH_DialerMainActivity.class, recover);
        assertTrue(dialer.getIntent().getBooleanExtra("ChangePasscode", false));
        for (int key : new int[]{R.id.key_9, R.id.key_8, R.id.key_7}) {
            dialer.findViewById(key).performClick();
        }
        dialer.findViewById(R.id.key_call).performClick();
        assertEquals("987", Preferences.getpasscode(app));
    }

    @Test
    public void anEmptyStoredAnswerIsMatchedByAnEmptyOne() {
        installed();
        // With an empty stored answer, pressing recover without typing anything counts as a match
        // and opens the dialer.
        myPrefs().edit().putString("q_answer", "").commit();
        Activity recover = Robolectric.buildActivity(NYAGARAHANYGRH_RecoverPasswordActivity.class).setup().get();
        recover.findViewById(R.id.btn_recover).performClick();
        open(NYAGARAHANYGRH_DialerMainActivity.class, recover);
    }

    @Test
    public void withFingerLockOnAFingerOpensTheVaultWhileTheDialerIsInFront() {
        installed();
        // finger_lock enables the fingerprint unlock that the dialer listens for.
        myPrefs().edit().putBoolean("finger_lock", true).commit();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The controller is kept so the test can move this same dialer through its lifecycle.
        ActivityController<NYAGARAHANYGRH_DialerMainActivity> controller = Robolectric.buildActivity(NYAGARAHANYGRH_DialerMainActivity.class, intent).setup();
        Activity dialer = controller.get();
        // While the dialer is stopped, a finger touch must start nothing. Idling the main looper
        // runs anything the touch posted before the null check.
        controller.pause().stop();
        Reprint.fingerTouched(true);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(dialer).getNextStartedActivity());

        // After restart and resume, the same touch opens the vault menu.
        controller.restart().resume();
        Reprint.fingerTouched(true);
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(dialer).getNextStartedActivity();
        assertEquals(NYAGARAHANYGRH_VaultChoiceActivity.class.getName(), next.getComponent().getClassName());
        // The default of true means this only passes when FakePasscode is present and false, so a
        // fingerprint opens the real vault, not the decoy.
        assertFalse(next.getBooleanExtra("FakePasscode", true));
    }
}
