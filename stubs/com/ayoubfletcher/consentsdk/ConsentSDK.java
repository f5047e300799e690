// Stand-in for the ConsentSDK library (com.ayoubfletcher.consentsdk), which no registry serves
// here: GDPR consent for ads. It always reports a user outside the EEA, so no consent dialog is
// ever shown and ads are requested as usual.
package com.ayoubfletcher.consentsdk;

import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return false;
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    /** Outside the EEA no consent is asked: the callback runs at once, without a dialog. */
    public void checkConsent(ConsentCallback callback) {
        callback.onResult(false);
    }

    public static class Builder {

        /** The consent dialog; none is shown outside the EEA, so it stays null. */
        public static Dialog dialog;

        public Builder(Context context) {
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK();
        }
    }
}
