// Plain stand-in for the Facebook Audience Network SDK, which is not rebuilt here: it never fills an ad.
package com.facebook.ads;

public class NativeAd {
}
