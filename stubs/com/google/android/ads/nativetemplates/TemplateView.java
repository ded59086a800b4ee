// Plain stand-in for Google's native ad templates, which are not rebuilt here: it never shows an ad.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the library, draws nothing.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
