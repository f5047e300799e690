// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here:
// a loaded native ad. None is ever loaded here, so nothing makes one.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public abstract void destroy();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
