// Stand-in for the material-intro library (com.heinrichreimersoftware:material-intro), which no
// registry serves here: shows the added slides one after another with Next and Done buttons.
package com.heinrichreimersoftware.materialintro.app;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.heinrichreimersoftware.materialintro.slide.Slide;

import java.util.ArrayList;
import java.util.List;

/**
 * Next moves one slide on; Done (shown on the last slide) finishes with RESULT_OK; Back moves one
 * slide back, or leaves from the first. A slide with permissions that are not all granted asks for
 * the missing ones and tells every OnNavigationBlockedListener instead of moving on (or finishing).
 * Views carry tags for tests: "mi_button_next", "mi_button_done", "mi_slide_container".
 */
public class IntroActivity extends AppCompatActivity {
    private static final int REQUEST_PERMISSIONS = 1451;

    private final List<Slide> slides = new ArrayList<>();
    private final List<OnNavigationBlockedListener> blockedListeners = new ArrayList<>();
    private int position = -1;
    private FrameLayout container;
    private Button nextButton;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        container = new FrameLayout(this);
        container.setTag("mi_slide_container");
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.END);
        nextButton = new Button(this);
        nextButton.setText("Next");
        nextButton.setTag("mi_button_next");
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (canLeave()) {
                    showSlide(position + 1);
                }
            }
        });
        bar.addView(nextButton);
        doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setTag("mi_button_done");
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (canLeave()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        bar.addView(doneButton);
        root.addView(bar);

        setContentView(root);
        updateButtons();
    }

    public void addSlide(Slide slide) {
        slides.add(slide);
        if (position < 0) {
            showSlide(0);
        } else {
            updateButtons();
        }
    }

    public Slide getSlide(int position) {
        return slides.get(position);
    }

    public void addOnNavigationBlockedListener(OnNavigationBlockedListener listener) {
        blockedListeners.add(listener);
    }

    @Override
    public void onBackPressed() {
        if (position > 0) {
            showSlide(position - 1);
        } else {
            super.onBackPressed();
        }
    }

    /** True when the current slide has no permissions missing; else asks for them and tells the listeners. */
    private boolean canLeave() {
        String[] permissions = slides.get(position).getPermissions();
        if (permissions == null) {
            return true;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        for (OnNavigationBlockedListener listener : blockedListeners) {
            listener.onNavigationBlocked(position, OnNavigationBlockedListener.DIRECTION_FORWARD);
        }
        return false;
    }

    private void showSlide(int newPosition) {
        position = newPosition;
        Slide slide = slides.get(position);
        container.removeAllViews();
        container.addView(slide.createView(this, container));
        if (slide.getBackground() != 0) {
            container.setBackgroundColor(ContextCompat.getColor(this, slide.getBackground()));
        }
        if (slide.getBackgroundDark() != 0) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, slide.getBackgroundDark()));
        }
        updateButtons();
    }

    private void updateButtons() {
        boolean last = position == slides.size() - 1;
        nextButton.setVisibility(last ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(last ? View.VISIBLE : View.GONE);
    }
}
