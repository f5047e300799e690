// Stand-in for the Reprint fingerprint library (com.github.ajalt.reprint), which no registry
// serves here. The fingerprint sensor is a device: authenticate() keeps the listener it is given,
// and a finger on the sensor is simulated only by fingerTouched(), which only a test calls.
package com.github.ajalt.reprint.core;

import android.content.Context;

public class Reprint {

    /** The tag of the one (simulated) fingerprint module. */
    private static final int MODULE_TAG = 1;

    private static AuthenticationListener listener;

    public static void initialize(Context context) {
    }

    /** Starts listening for a finger; a later call replaces the listener. */
    public static void authenticate(AuthenticationListener authenticationListener) {
        listener = authenticationListener;
    }

    /** Stops listening for a finger. */
    public static void cancelAuthentication() {
        listener = null;
    }

    /**
     * Test hook: a finger touches the sensor. A matching finger ends the authentication with
     * onSuccess; a finger that does not match reports a non-fatal onFailure and keeps listening.
     * Does nothing when no authentication is running.
     */
    public static void fingerTouched(boolean matches) {
        AuthenticationListener l = listener;
        if (l == null) {
            return;
        }
        if (matches) {
            listener = null;
            l.onSuccess(MODULE_TAG);
        } else {
            l.onFailure(AuthenticationFailureReason.AUTHENTICATION_FAILED, false, "Fingerprint not recognized", MODULE_TAG, 0);
        }
    }
}
