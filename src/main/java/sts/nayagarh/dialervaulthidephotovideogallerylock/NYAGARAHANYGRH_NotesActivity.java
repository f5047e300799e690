/*
 * Shows a month calendar and, under it, the notes stored for the selected day, and adds a typed
 * note to that day. Selecting a day turns it into the date string in the field date, and showNotes
 * rebuilds the list from the database for that string. Both adding and listing therefore need
 * showDay to have run first. isFake picks the real or decoy note table for every read and write,
 * so a subclass can reuse the whole screen. onStop and onResume together send the user to the
 * dialer after the screen has been in the background.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.SimpleDateFormat;
import java.util.Locale;

import sts.nayagarh.dialervaulthidephotovideogallerylock.adapter.NYAGARAHANYGRH_NoteListDateAdapter;
import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_DialerMainActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.DatabaseHandler;

/**
 * The vault's notes: a calendar, and below it the notes of the selected day.
 */
public class NYAGARAHANYGRH_NotesActivity extends AppCompatActivity {
    DatabaseHandler databaseHandler;
    ListView noteList;
    /**
     * The selected calendar day as dd/MM/yyyy; notes are stored under it and looked up by exact
     * match.
     */
    String date;
    /**
     * Set in onStop; if it is still true in onResume, the user is sent to the dialer.
     */
    boolean check = false;

    /**
     * The decoy screen keeps its notes in their own table.
     */
    protected boolean isFake() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nyagarahanygrh_activity_notes);
        databaseHandler = new DatabaseHandler(this);
        noteList = findViewById(R.id.note_list);
        MaterialCalendarView calendar = findViewById(R.id.calendar);
        calendar.addDecorator(new NYAGARAHANYGRH_CurrentDateDecorator(this));
        calendar.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay day, boolean selected) {
                showDay(day);
            }
        });
        // showDay is called directly so that date and the list are set for today before any tap,
        // since the add button needs date.
        calendar.setSelectedDate(CalendarDay.today());
        showDay(CalendarDay.today());

        final EditText text = findViewById(R.id.note_text);
        findViewById(R.id.note_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String note = text.getText().toString().trim();
                // The text is trimmed first, so whitespace alone counts as empty and nothing is
                // stored.
                if (note.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.note_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isFake())
                    databaseHandler.addFakeNote(note, date);
                else
                    databaseHandler.addNote(note, date);
                // Clearing the field and rebuilding the list shows the new note at the end,
                // because notes come back in insertion order.
                text.setText("");
                showNotes();
            }
        });
    }

    void showDay(CalendarDay day) {
        // Locale.US keeps the digits Western, so the same day always yields the same stored
        // string; day and month are zero-padded, so the 9th of the 4th month starts 09/04/.
        date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day.getDate());
        showNotes();
    }

    void showNotes() {
        noteList.setAdapter(new NYAGARAHANYGRH_NoteListDateAdapter(this, isFake() ? databaseHandler.getFakeNotes(date) : databaseHandler.getNotes(date)));
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        check = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the background sends the user back to the dialer.
        if (check) {
            Intent dial = new Intent(this, NYAGARAHANYGRH_DialerMainActivity.class);
            dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(dial);
            finish();
            check = false;
        }
    }
}
