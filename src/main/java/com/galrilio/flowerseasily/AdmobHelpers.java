/*
 * Keeps one native ad in a static field, shared by the app and read through the static getter.
 */
package com.galrilio.flowerseasily;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdmobHelpers {

    private static NativeAd nativeAd;

    public static NativeAd getNativeAd() {
        return nativeAd;
    }
}
