/*
 * Counts the app's started activities through lifecycle callbacks and shows an AdMob app-open ad
 * when that count goes from zero to one. The constructor registers the callbacks and loads the
 * first ad. A shown ad is dropped and a new load starts at once, so at most one ad is held. If no
 * ad has loaded when the app comes forward, no ad shows.
 */
package com.obvovel.dollmcpe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad when the app comes to the foreground: when an activity starts while none of
 * the app's was started, the loaded ad shows and the next one is loaded.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    /**
     * BaseAppTest counts log lines under this tag, so renaming it breaks that test.
     */
    private static final String LOG_TAG = "AppOpenManager";

    private final BaseApp app;
    private AppOpenAd appOpenAd;
    /**
     * Started minus stopped activities; zero means none of the app's activities is started.
     */
    private int startedActivities = 0;

    public AppOpenManager(BaseApp app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    public void fetchAd() {
        AppOpenAd.load(app, Constants.ADMOB_OPEN_ID, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Replaces any ad already held, so only the latest load is kept.
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The failure is only logged; the held ad stays as it was.
                        Log.d(LOG_TAG, "App open ad failed to load");
                    }
                });
    }

    public void showAdIfAvailable(Activity activity) {
        if (appOpenAd == null) {
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // The test counts this exact message, so it must stay unchanged.
                Log.d(LOG_TAG, "App open ad shown");
            }
        });
        appOpenAd.show(activity);
        // Cleared so the same ad can't show twice; the next foreground entry needs the new load
        // below to finish first.
        appOpenAd = null;
        fetchAd();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old count, so only the 0 to 1 step shows an ad. Example:
        // Main starts (0 to 1, ad), HowTo starts (1 to 2), Main stops (2 to 1), HowTo stops (1 to
        // 0), HowTo starts (0 to 1, ad).
        if (startedActivities++ == 0) {
            showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A switch where the next activity starts before the old one stops keeps the count above
        // zero, so it shows no ad.
        startedActivities--;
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
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
