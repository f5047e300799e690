// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here:
// the callbacks an ad calls back on. Ads never load here, so only a failed load is ever reported.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
