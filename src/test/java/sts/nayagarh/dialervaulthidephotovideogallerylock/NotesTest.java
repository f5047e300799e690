/*
 * Tests the notes screen under Robolectric, reaching it the way each menu does and reading back
 * what it lists. openFrom clicks the menu's notes entry and builds the screen from the intent that
 * click started, so extras the menu sets carry over, and keeps its controller for lifecycle steps.
 * Notes go in through the screen's own text field and add button, and shown turns the list into
 * one string to compare.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * Controller of the notes screen most recently built by openFrom; each call replaces it, so
     * lifecycle steps act on the last one opened.
     */
    private ActivityController<? extends Activity> controller;

    /** Opens a notes screen the way the given menu starts it. */
    private NYAGARAHANYGRH_NotesActivity openFrom(Class<? extends Activity> menu, int expectedRequest) throws Exception {
        Activity vault = Robolectric.buildActivity(menu).setup().get();
        vault.findViewById(R.id.notes).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(vault).getNextStartedActivityForResult();
        assertEquals(expectedRequest, started.requestCode);
        // The class comes from the started intent rather than being assumed, and the cast on
        // return throws ClassCastException if the menu opened some other screen.
        Class<?> screen = Class.forName(started.intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(screen.asSubclass(Activity.class), started.intent).setup();
        return (NYAGARAHANYGRH_NotesActivity) controller.get();
    }

    private void add(NYAGARAHANYGRH_NotesActivity notes, String text) {
        ((EditText) notes.findViewById(R.id.note_text)).setText(text);
        notes.findViewById(R.id.note_add).performClick();
    }

    private void select(NYAGARAHANYGRH_NotesActivity notes, CalendarDay day) {
        MaterialCalendarView calendar = notes.findViewById(R.id.calendar);
        calendar.setDateSelected(day, true);
        // Marking the date on the calendar is followed by a direct showDay call, which loads that
        // day's notes into the list.
        notes.showDay(day);
    }

    private String shown(NYAGARAHANYGRH_NotesActivity notes) {
        ListView list = notes.findViewById(R.id.note_list);
        StringBuilder all = new StringBuilder();
        // Each row is inflated fresh with no view to reuse and its title joined with ';', so notes
        // a and b give "a;b;" and an empty list gives "".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.noteTitle);
            all.append(title.getText()).append(';');
        }
        return all.toString();
    }

    @Test
    public void notesKeepToTheirDayAndSurviveReopening() throws Exception {
        NYAGARAHANYGRH_NotesActivity notes = openFrom(NYAGARAHANYGRH_VaultChoiceActivity.class, 112);
        // Added before any date is picked, so it lands on the day the screen opens on, expected to
        // be today.
        add(notes, "today's note");
        Calendar other = Calendar.getInstance();
        other.add(Calendar.DAY_OF_MONTH, -1);
        select(notes, CalendarDay.from(other));
        add(notes, "yesterday's note");
        assertEquals("yesterday's note;", shown(notes));

        // A fresh screen must still list only today's note, so notes outlive the activity instance
        // and the screen reopens on today.
        NYAGARAHANYGRH_NotesActivity reopened = openFrom(NYAGARAHANYGRH_VaultChoiceActivity.class, 112);
        assertEquals("today's note;", shown(reopened));
        select(reopened, CalendarDay.from(other));
        assertEquals("yesterday's note;", shown(reopened));
    }

    @Test
    public void decoyNotesAndRealNotesNeverMix() throws Exception {
        add(openFrom(NYAGARAHANYGRH_VaultChoiceActivity.class, 112), "real");
        // The decoy menu opens the same screen with request code 115; its list must start empty
        // although a real note exists, and the decoy note must not reach the real list checked
        // last.
        NYAGARAHANYGRH_NotesActivity decoy = openFrom(NYAGARAHANYGRH_FakeVaultChoiceActivity.class, 115);
        assertEquals("", shown(decoy));
        add(decoy, "decoy");
        assertEquals("decoy;", shown(decoy));
        assertEquals("real;", shown(openFrom(NYAGARAHANYGRH_VaultChoiceActivity.class, 112)));
    }

    @Test
    public void emptyNoteIsRefused() throws Exception {
        NYAGARAHANYGRH_NotesActivity notes = openFrom(NYAGARAHANYGRH_VaultChoiceActivity.class, 112);
        // Whitespace-only text is expected to be refused with the note_empty toast and no row
        // added.
        add(notes, "  ");
        assertEquals(notes.getString(R.string.note_empty), ShadowToast.getTextOfLatestToast());
        assertEquals("", shown(notes));
    }

    @Test
    public void textSizeFollowsTheFontSizeSetting() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is the default preferences file, named after the package plus _preferences; commit
        // writes it before the screen opens, so the first row already sees largest.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putString("font_size", "largest").commit();
        NYAGARAHANYGRH_NotesActivity notes = openFrom(NYAGARAHANYGRH_VaultChoiceActivity.class, 112);
        add(notes, "big");
        ListView list = notes.findViewById(R.id.note_list);
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.noteTitle);
        // largest is expected to mean 20sp, turned into pixels with the screen's display metrics
        // so the check holds at any density.
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, notes.getResources().getDisplayMetrics());
        assertEquals(expected, title.getTextSize(), 0.01f);
    }

    @Test
    public void returningFromTheBackgroundOpensTheDialer() throws Exception {
        NYAGARAHANYGRH_NotesActivity notes = openFrom(NYAGARAHANYGRH_VaultChoiceActivity.class, 112);
        // Pausing through to resuming again imitates leaving the app and coming back; the screen
        // must start the dialer and finish.
        controller.pause().stop().restart().start().resume();
        assertEquals("sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_DialerMainActivity",
                shadowOf(notes).getNextStartedActivity().getComponent().getClassName());
        assertTrue(notes.isFinishing());
    }

    @Test
    public void backReturnsOkSoTheMenuStays() throws Exception {
        NYAGARAHANYGRH_NotesActivity notes = openFrom(NYAGARAHANYGRH_FakeVaultChoiceActivity.class, 115);
        notes.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(notes).getResultCode());
    }
}
