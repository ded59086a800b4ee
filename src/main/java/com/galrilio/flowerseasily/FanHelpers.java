/*
 * Keeps a static Audience Network NativeAd that callers read through a getter.
 */
package com.galrilio.flowerseasily;

import com.facebook.ads.NativeAd;

public class FanHelpers {

    private static NativeAd nativeAd;

    public static NativeAd getNativeAd() {
        return nativeAd;
    }
}
