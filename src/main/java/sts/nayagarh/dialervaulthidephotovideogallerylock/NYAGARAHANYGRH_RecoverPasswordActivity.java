/*
 * Shows the security question saved in the app's prefs and compares the typed answer with the
 * saved one. On a match it opens the dialer with the ChangePasscode extra and closes itself; a
 * wrong answer only shows a toast and leaves the screen open.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_DialerMainActivity;

/**
 * Forgotten passcode: shows the stored security question and, on the right answer, opens the
 * dialer in change-passcode mode so a new passcode is typed on the keypad.
 */
public class NYAGARAHANYGRH_RecoverPasswordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nyagarahanygrh_activity_recover_password);

        final SharedPreferences prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        TextView question = findViewById(R.id.txt_question);
        // The saved question index picks an entry of the change-question screen's array; with no
        // index saved, entry 1 is shown.
        question.setText(NYAGARAHANYGRH_ChangeQuestionActivity.questions[prefs.getInt("selected_question", 1)]);
        final EditText answer = findViewById(R.id.edit_recover_ans);

        findViewById(R.id.btn_recover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = answer.getText().toString();
                // The match is exact: case and spaces count, so an answer saved as Blue does not
                // match blue or "Blue ".
                if (typed.equals(prefs.getString("q_answer", ""))) {
                    Intent intent = new Intent(NYAGARAHANYGRH_RecoverPasswordActivity.this, NYAGARAHANYGRH_DialerMainActivity.class);
                    intent.putExtra("ChangePasscode", true);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.str_wrong_answer, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
