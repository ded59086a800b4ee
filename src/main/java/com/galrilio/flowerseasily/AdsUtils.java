/*
 * Puts Google Mobile Ads banner and interstitial ads on the screens. A banner is a fresh AdView
 * added to the given layout and loaded at once. Interstitials are shown from a single static slot
 * and loaded ahead. Each showInterstitial call shows the ad loaded by the call before it, if there
 * is one, and then starts loading the next.
 */
package com.galrilio.flowerseasily;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdsUtils {

    // the network whose native ad has loaded: "ADMOB", "FAN" or "STARTAPP"
    public static String LOADED_NATIVE = "";

    /**
     * Holds one loaded interstitial between calls and is shared by all activities; it is null
     * until the first load finishes and again after each show.
     */
    private static InterstitialAd interstitialAd;

    /**
     * The ad unit id comes from string resources, and the AdView is added to the container before
     * loading so that it has a parent to draw into once the ad arrives.
     */
    public static void loadBanner(RelativeLayout adContainerView, Activity activity) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.banner_id));
        adView.setAdSize(AdSize.BANNER);
        adContainerView.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void showInterstitial(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            // The slot is cleared right after showing, so the same ad is never shown twice; a call
            // before the next load finishes shows nothing.
            interstitialAd = null;
        }
        // A new load starts on every call, shown or not, and its callback fills the slot only on
        // success, so a failed load leaves it null.
        InterstitialAd.load(activity, activity.getString(R.string.interstitial_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }
}
