// Stand-in for the lollipin library (com.github.omadahealth:lollipin), which no registry serves
// here: a PIN screen built in code with digit buttons, a "Forgot?" control and a PIN stored in
// its own SharedPreferences. Only the members the app calls or overrides exist.
package com.github.omadahealth.lollipin.lib.managers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

/**
 * The first full entry, while no PIN is stored, sets the PIN and counts as a success; later full
 * entries are checked against it. Success finishes the screen.
 * Views carry tags for tests: "pin_digit_0".."pin_digit_9", "pin_delete", "pin_forgot",
 * "pin_dots", "pin_title".
 */
public abstract class AppLockActivity extends Activity {
    private static final String PREFS = "lollipin_stand_in";
    private static final String KEY_PIN = "pin";
    private static final int TYPE_SET_PIN = 0;
    private static final int TYPE_UNLOCK = 4;

    /** What the screen does: TYPE_SET_PIN while no PIN is stored, else TYPE_UNLOCK. */
    protected int mType;
    private final StringBuilder mEntered = new StringBuilder();
    private int mAttempts = 1;
    private TextView mDots;

    public abstract void showForgotDialog();

    public abstract void onPinFailure(int attempts);

    public abstract void onPinSuccess(int attempts);

    public int getPinLength() {
        return 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode depends only on whether a PIN is stored; lollipin reads it from an extra on the
        // starting intent and falls back to unlocking.
        mType = getStoredPin() == null ? TYPE_SET_PIN : TYPE_UNLOCK;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(32, 64, 32, 32);

        TextView title = new TextView(this);
        title.setTag("pin_title");
        title.setTextSize(20);
        title.setText(mType == TYPE_SET_PIN ? "Set a PIN" : "Enter your PIN");
        root.addView(title);

        mDots = new TextView(this);
        mDots.setTag("pin_dots");
        mDots.setTextSize(28);
        mDots.setPadding(0, 24, 0, 24);
        root.addView(mDots);
        showDots();

        GridLayout pad = new GridLayout(this);
        pad.setColumnCount(3);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "<"};
        for (final String key : keys) {
            if (key.isEmpty()) {
                pad.addView(new Space(this));
                continue;
            }
            Button b = new Button(this);
            b.setText(key);
            if (key.equals("<")) {
                b.setTag("pin_delete");
                b.setContentDescription("Delete");
                b.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (mEntered.length() > 0) {
                            mEntered.setLength(mEntered.length() - 1);
                            showDots();
                        }
                    }
                });
            } else {
                b.setTag("pin_digit_" + key);
                b.setContentDescription(key);
                b.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onDigit(key);
                    }
                });
            }
            pad.addView(b);
        }
        root.addView(pad);

        TextView forgot = new TextView(this);
        forgot.setTag("pin_forgot");
        forgot.setText("Forgot?");
        forgot.setContentDescription("Forgot?");
        forgot.setPadding(0, 32, 0, 0);
        forgot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showForgotDialog();
            }
        });
        root.addView(forgot);

        setContentView(root);
    }

    private void onDigit(String digit) {
        if (mEntered.length() >= getPinLength()) {
            return;
        }
        mEntered.append(digit);
        showDots();
        if (mEntered.length() < getPinLength()) {
            return;
        }
        String entered = mEntered.toString();
        mEntered.setLength(0);
        String stored = getStoredPin();
        if (stored == null) {
            // The first full entry becomes the PIN, kept as plain text; lollipin asks for a new
            // PIN twice and stores a salted hash of it.
            getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(KEY_PIN, entered).apply();
            onPinSuccess(mAttempts);
            finish();
        } else if (stored.equals(entered)) {
            onPinSuccess(mAttempts);
            finish();
        } else {
            onPinFailure(mAttempts++);
            showDots();
        }
    }

    private String getStoredPin() {
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        return prefs.getString(KEY_PIN, null);
    }

    private void showDots() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < getPinLength(); i++) {
            s.append(i < mEntered.length() ? '\u25CF' : '\u25CB');
        }
        mDots.setText(s);
    }
}
