// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here:
// an ad request, built and passed to a loader.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
