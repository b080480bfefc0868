/*
 * Sleeps on the calling thread. Then, on the UI thread, it looks up the name at
 * providerNames[providerIndex] and calls show on the matching one of three provider fields of
 * SplashScreenActivity.
 */
package com.obvovel.dollmcpe;

/**
 * Waits, then shows on the UI thread the interstitial that loaded for the current provider.
 */
public class SplashDelayRunnable implements Runnable {

    private final SplashScreenActivity activity;
    private final int millis;

    public SplashDelayRunnable(SplashScreenActivity activity, int millis) {
        this.activity = activity;
        this.millis = millis;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt only ends the wait early; the show still runs.
            e.printStackTrace();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Name and index are read after the delay. A name outside the three cases shows
                // nothing, and a null name throws from the string switch.
                switch (activity.providerNames[activity.providerIndex]) {
                    case "startapp":
                        activity.startAppProvider.show();
                        break;
                    case "admob":
                        activity.admobProvider.show();
                        break;
                    case "appnext":
                        activity.appnextProvider.show();
                        break;
                }
            }
        });
    }
}
