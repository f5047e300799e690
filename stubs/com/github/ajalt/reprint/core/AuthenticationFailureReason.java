// Stand-in for the Reprint fingerprint library (com.github.ajalt.reprint), which no registry
// serves here: why an authentication failed.
package com.github.ajalt.reprint.core;

public enum AuthenticationFailureReason {
    AUTHENTICATION_FAILED
}
