// Stand-in for the material-intro library (com.heinrichreimersoftware:material-intro), which no
// registry serves here: one page of an IntroActivity.
package com.heinrichreimersoftware.materialintro.slide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface Slide {
    /** The page's view. */
    View createView(Context context, ViewGroup parent);

    /** Colour resource of the page's background (0 for none). */
    int getBackground();

    /** Colour resource of the status bar while the page shows (0 for none). */
    int getBackgroundDark();

    /** Permissions the page asks for before it lets the user go on, or null. */
    String[] getPermissions();
}
