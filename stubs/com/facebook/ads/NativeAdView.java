// Plain stand-in for the Facebook Audience Network SDK, which is not rebuilt here: it never fills an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView {

    public static View render(Context context, NativeAd nativeAd) {
        return new FrameLayout(context);
    }
}
