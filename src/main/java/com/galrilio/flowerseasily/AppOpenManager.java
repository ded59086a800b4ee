/*
 * Shows an app-open ad when the app comes back to the front. The constructor registers for
 * lifecycle callbacks of every activity and starts the first load. A counter of started activities
 * finds the move from no visible activity to one, and that moment shows the loaded ad and starts
 * loading the next. Only onActivityStarted and onActivityStopped do work.
 */
package com.galrilio.flowerseasily;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Null until a load succeeds and again right after a show; the load callback below is the only
     * place that fills it.
     */
    private AppOpenAd appOpenAd;
    private final Application application;
    private final String adUnitId;
    // activities of the app that are started; the app comes to the front when this leaves 0
    private int started;

    /**
     * One callback object serves every load, so each successful load overwrites the previous ad.
     */
    private final AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(AppOpenAd ad) {
            appOpenAd = ad;
        }
    };

    public AppOpenManager(Application application, String adUnitId) {
        this.application = application;
        this.adUnitId = adUnitId;
        // Registering here means that the first activity start after construction is already
        // counted.
        application.registerActivityLifecycleCallbacks(this);
        AppOpenAd.load(application, adUnitId, new AdRequest.Builder().build(), loadCallback);
    }

    // shows the loaded ad when the app comes to the front, and loads the next one
    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment runs before the ad check, so the count goes up on every start even
        // when no ad is ready, which keeps it in step with the decrement in onActivityStopped. For
        // example, when activity A opens activity B, B starts (1 to 2) before A stops (2 to 1), so
        // the count never drops to 0 and no ad shows.
        if (started++ == 0 && appOpenAd != null) {
            appOpenAd.show(activity);
            appOpenAd = null;
            // The next ad loads right after a show, so it may be ready for the next return to the
            // front.
            AppOpenAd.load(application, adUnitId, new AdRequest.Builder().build(), loadCallback);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When the last visible activity stops the count returns to 0, and the next start shows an
        // ad.
        started--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
