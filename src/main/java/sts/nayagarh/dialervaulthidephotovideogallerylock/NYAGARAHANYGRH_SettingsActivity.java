/*
 * Builds the settings screen from rows that either open another screen or flip a stored flag. The
 * passcode, fake PIN, security question and uninstall protection rows start their screens with
 * request code 112, and the dialer is opened with an extra that tells it what the keypad should
 * save. The two switches write straight to storage on each change, and the text-size dialog writes
 * the chosen name into the default prefs. onStop sets check, and onActivityResult clears it for
 * 112 before onResume runs, so only a real trip to the background ends at the dialer.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import java.util.Arrays;

import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_DialerMainActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_UninstallProtectionActivity;
import sts.nayagarh.dialervaulthidephotovideogallerylock.utils.Preferences;

/**
 * Settings: passcode, fake PIN, fingerprint and face-down switches, security question, uninstall
 * protection and the notes text size. Like the other vault screens, coming back from the
 * background sends the user to the dialer; back returns RESULT_OK so the vault menu stays.
 */
public class NYAGARAHANYGRH_SettingsActivity extends Activity {

    /**
     * Values of "font_size" in the default prefs file, as NoteListDateAdapter reads them.
     */
    String[] sizes = {"smallest", "small", "normal", "large", "largest"};
    /**
     * Set in onStop and cleared when a screen started from here returns.
     */
    boolean check = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nyagarahanygrh_activity_settings);
        final SharedPreferences prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);

        findViewById(R.id.row_change_passcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NYAGARAHANYGRH_SettingsActivity.this, NYAGARAHANYGRH_DialerMainActivity.class);
                intent.putExtra("ChangePasscode", true);
                startActivityForResult(intent, 112);
            }
        });

        findViewById(R.id.row_fake_pin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FakePin tells the dialer that the next number on its keypad is the decoy vault's
                // PIN rather than a call.
                Intent intent = new Intent(NYAGARAHANYGRH_SettingsActivity.this, NYAGARAHANYGRH_DialerMainActivity.class);
                intent.putExtra("FakePin", true);
                startActivityForResult(intent, 112);
            }
        });

        // The finger_lock flag lives in myPrefs. Its switch starts from the stored value, false
        // when none is stored, and each toggle is written at once with apply.
        Switch finger = findViewById(R.id.switch_finger_lock);
        finger.setChecked(prefs.getBoolean("finger_lock", false));
        finger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("finger_lock", isChecked).apply();
            }
        });

        // Face-down goes through the Preferences helper, not myPrefs directly, both when it is
        // read and when it is written.
        Switch facedown = findViewById(R.id.switch_facedown);
        facedown.setChecked(Preferences.facedown(this));
        facedown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferences.setfacedown(NYAGARAHANYGRH_SettingsActivity.this, isChecked);
            }
        });

        findViewById(R.id.row_security_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(NYAGARAHANYGRH_SettingsActivity.this, NYAGARAHANYGRH_ChangeQuestionActivity.class), 112);
            }
        });

        findViewById(R.id.row_uninstall_protection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(NYAGARAHANYGRH_SettingsActivity.this, NYAGARAHANYGRH_UninstallProtectionActivity.class), 112);
            }
        });

        findViewById(R.id.row_font_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(NYAGARAHANYGRH_SettingsActivity.this);
                // The stored name's place in sizes is the preselected item: normal (index 2) when
                // nothing is stored. A stored name not in the list gives -1, and the dialog then
                // shows no item checked.
                int current = Arrays.asList(sizes).indexOf(defaults.getString("font_size", "normal"));
                new AlertDialog.Builder(NYAGARAHANYGRH_SettingsActivity.this)
                        .setTitle(R.string.str_font_size)
                        .setSingleChoiceItems(sizes, current, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen name is written, not its index, and the dialog closes
                                // on the first tap, with no OK button.
                                defaults.edit().putString("font_size", sizes[which]).apply();
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
    }

    /**
     * This runs before onResume when a started screen returns; clearing check here is what keeps
     * that return from sending the user to the dialer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every screen opened from here uses 112, and its return clears check whatever the result.
        if (requestCode == 112) {
            check = false;
        }
    }

    @Override
    public void onBackPressed() {
        // The vault menu's request 113 clears its own check only on RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set on every stop, including the one caused by opening a screen from this one.
        check = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the background sends the user back to the dialer.
        if (check) {
            // The flags start the dialer in a new, emptied task, so back from it cannot return to
            // any vault screen.
            Intent dial = new Intent(this, NYAGARAHANYGRH_DialerMainActivity.class);
            dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(dial);
            finish();
            check = false;
        }
    }
}
