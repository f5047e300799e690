// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here:
// the SDK's start-up call. There is nothing to start here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
