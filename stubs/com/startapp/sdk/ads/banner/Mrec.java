// Plain stand-in for the StartApp SDK, which is not rebuilt here: it never fills an ad.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Mrec extends FrameLayout {

    public Mrec(Context context) {
        super(context);
    }
}
