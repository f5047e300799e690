// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here:
// the view a native ad's picture or video is shown in. Usable in layouts; it stays empty.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
