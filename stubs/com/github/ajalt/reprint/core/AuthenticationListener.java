// Stand-in for the Reprint fingerprint library (com.github.ajalt.reprint), which no registry
// serves here: what an authentication reports back.
package com.github.ajalt.reprint.core;

public interface AuthenticationListener {

    void onSuccess(int moduleTag);

    void onFailure(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMessage, int moduleTag, int errorCode);
}
