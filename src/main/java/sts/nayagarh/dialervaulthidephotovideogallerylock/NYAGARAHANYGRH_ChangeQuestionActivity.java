/*
 * Lets the user pick a security question from a fixed list and type its answer, storing both in
 * the "myPrefs" shared preferences. onCreate loads any saved question index and answer into the
 * spinner and text field, sizes each view against a 1080 by 1920 reference screen, and wires the
 * back and done buttons. Done refuses the placeholder entry at index 0; for any other entry it
 * saves and closes. The check flag links onStop and onResume: once the screen has been stopped,
 * the next resume replaces the task with the dialer screen instead of showing this form again.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import sts.nayagarh.dialervaulthidephotovideogallerylock.dialer.NYAGARAHANYGRH_DialerMainActivity;

public class NYAGARAHANYGRH_ChangeQuestionActivity extends Activity  implements Spinner.OnItemSelectedListener {

    RelativeLayout head, rl_edit;
    TextView title;
    ImageView done, logo, back, img_bg, dropd;
    Spinner spin;
    int selected_question;
    /**
     * Spinner entries, where index 0 is a placeholder prompt. The saved selected_question value is
     * an index into this array, so reordering or inserting entries changes which question a stored
     * index points to.
     */
    static String[] questions = { "Select Question", "What is yout first pet name ?", "Whats is your nickname ?",
            "What is your birth place ?", "What is your favourite food ?", "What is your favourite movie ?",
            "Whats is your favourite game ?"};

    String MY_PREFS_NAME = "myPrefs";
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    EditText edit_ans;
    String q_answer;
    /**
     * Set true by onStop and read by onResume; while it is false, resuming just shows this form.
     */
    boolean check = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nyagarahanygrh_activity_change_question);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        editor = prefs.edit();
        head = findViewById(R.id.head);
        // Sizes are scaled from a 1080x1920 design, and multiplying before dividing keeps integer
        // precision. For example, a 1280-pixel-tall screen gives 1280*160/1920 = 106 px (106.67
        // truncated). The width term times 1080/1080 is simply the full width.
        RelativeLayout.LayoutParams paramshead = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 1080 / 1080,
                getResources().getDisplayMetrics().heightPixels * 160 / 1920);
        head.setLayoutParams(paramshead);

        title = findViewById(R.id.title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));
        title.setTypeface(typeface);

        back = findViewById(R.id.back);
        // The back button is square because both sides use widthPixels; on a 720-wide screen it is
        // 720*90/1080 = 60 px, with a 13 px left margin.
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

        rl_edit = findViewById(R.id.rl_edit);
        RelativeLayout.LayoutParams rl_edit_param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels * 150 / 1920);
        rl_edit_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl_edit_param.addRule(RelativeLayout.BELOW, R.id.contain);
        rl_edit_param.setMargins(0, getResources().getDisplayMetrics().heightPixels*100/1920, 0, 0);
        rl_edit.setLayoutParams(rl_edit_param);

        dropd = findViewById(R.id.dropd);
        RelativeLayout.LayoutParams dropd_param = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 45 / 1080,
                getResources().getDisplayMetrics().heightPixels*31/1920);
        dropd_param.addRule(RelativeLayout.CENTER_VERTICAL);
        dropd_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dropd_param.setMargins(0, 0, getResources().getDisplayMetrics().widthPixels * 30 / 1080, 0);
        dropd.setLayoutParams(dropd_param);

        img_bg = findViewById(R.id.img_bg);
        RelativeLayout.LayoutParams img_bg_param = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 929 / 1080,
                getResources().getDisplayMetrics().heightPixels*47/1920);
        img_bg_param.addRule(RelativeLayout.CENTER_IN_PARENT);
        img_bg.setLayoutParams(img_bg_param);

        logo = findViewById(R.id.logo);
        RelativeLayout.LayoutParams logo_param = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 837 / 1080,
                getResources().getDisplayMetrics().heightPixels * 434 / 1920);
        logo_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logo_param.addRule(RelativeLayout.BELOW, R.id.head);
        logo_param.setMargins(0, getResources().getDisplayMetrics().heightPixels * 95 / 1920, 0, 0);
        logo.setLayoutParams(logo_param);

        // An empty string is used when no answer was stored, so the field starts blank.
        q_answer = prefs.getString("q_answer", "");
        edit_ans = findViewById(R.id.edit_ans);

        RelativeLayout rl_main = findViewById(R.id.contain);
        RelativeLayout.LayoutParams layout_ed = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 929 / 1080,
                getResources().getDisplayMetrics().heightPixels*120/1920);
        layout_ed.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout_ed.addRule(RelativeLayout.BELOW, R.id.logo);
        layout_ed.setMargins(0, getResources().getDisplayMetrics().heightPixels*100/1920, 0, 0);
        rl_main.setLayoutParams(layout_ed);

        RelativeLayout.LayoutParams edit_ed = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 929 / 1080,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        edit_ed.addRule(RelativeLayout.CENTER_IN_PARENT);
        edit_ans.setLayoutParams(edit_ed);
        edit_ans.setText(q_answer);

        // Defaults to 1, not 0, so a first visit preselects the first real question rather than
        // the placeholder that done rejects.
        selected_question = prefs.getInt("selected_question", 1);

        spin = findViewById(R.id.spinner);
        spin.setOnItemSelectedListener(this);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(getResources()
                .getDisplayMetrics().widthPixels * 1030 / 1080,
                getResources().getDisplayMetrics().heightPixels*134/1920);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        spin.setLayoutParams(params3);

        // The adapter reads the static questions array directly. Once the spinner shows its
        // selection, onItemSelected runs and recolors the shown text.
        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,questions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(adapter);
        spin.setSelection(selected_question);

        done = findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the placeholder, so only a toast is shown and nothing is saved or
                // closed.
                if (spin.getSelectedItemPosition() == 0 ) {
                    Toast.makeText(getApplicationContext(), "please select question first!", Toast.LENGTH_SHORT).show();

                } else {
                    // The flag, the question index and the typed answer are written here. commit
                    // is synchronous, so all are stored before finish closes the screen.
                    editor.putBoolean("isQuestionStore", true);
                    editor.putInt("selected_question", spin.getSelectedItemPosition());
                    // The answer is stored exactly as typed, so an empty field is saved as an
                    // empty string.
                    editor.putString("q_answer", edit_ans.getText().toString());
                    editor.commit();
                    finish();

                }
            }
        });

        // The BELOW rules stack the screen from top to bottom: head, then logo, then contain, then
        // rl_edit, then this done button.
        RelativeLayout.LayoutParams done_ed = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 460 / 1080,
                getResources().getDisplayMetrics().heightPixels*116/1920);
        done_ed.addRule(RelativeLayout.CENTER_HORIZONTAL);
        done_ed.addRule(RelativeLayout.BELOW, R.id.rl_edit);
        done_ed.setMargins(0, getResources().getDisplayMetrics().heightPixels*230/1920, 0, 0);
        done.setLayoutParams(done_ed);

    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // getChildAt(0) is the view showing the current item in the closed spinner. Its text is
        // set to white on every selection, whatever position was picked.
        TextView textView = (TextView) adapterView.getChildAt(0);
        textView.setTextColor(Color.parseColor("#ffffff"));
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Any stop, such as pressing home or turning the screen off, arms the redirect in
        // onResume.
        check=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the background sends the user to the dialer screen
        if(check) {
            // CLEAR_TASK together with NEW_TASK starts the dialer in a fresh task with the old
            // activities removed. check is reset after finish, so a later resume of this instance
            // does nothing more.
            Intent intent = new Intent(this, NYAGARAHANYGRH_DialerMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            check = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
