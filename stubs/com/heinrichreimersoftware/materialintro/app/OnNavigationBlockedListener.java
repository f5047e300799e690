// Stand-in for the material-intro library (com.heinrichreimersoftware:material-intro), which no
// registry serves here: the listener IntroActivity tells when a slide blocks navigation.
package com.heinrichreimersoftware.materialintro.app;

public interface OnNavigationBlockedListener {
    int DIRECTION_FORWARD = 1;
    int DIRECTION_BACKWARD = -1;

    void onNavigationBlocked(int position, int direction);
}
