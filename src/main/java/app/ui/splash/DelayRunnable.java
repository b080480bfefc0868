/*
 * Sleeps for millis on the thread that runs it. It then starts, on the UI thread, the ad named at
 * the splash's current provider index.
 */
package app.ui.splash;

import com.obvovel.dollmcpe.SplashActivity;

/**
 * Waits, then shows on the UI thread the interstitial that loaded for the current provider.
 */
public class DelayRunnable implements Runnable {

    private final SplashActivity activity;
    private final int millis;

    public DelayRunnable(SplashActivity activity, int millis) {
        this.activity = activity;
        this.millis = millis;
    }

    @Override
    public void run() {
        try {
            // The sleep blocks whichever thread calls run(), so the ad start below is posted to
            // the UI thread.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short; the ad is still started.
            e.printStackTrace();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The index is read after the delay, so any change made meanwhile is used.
                SplashActivity.startAdByName(activity,
                        SplashActivity.getAdProviders(activity)[SplashActivity.getAdIndex(activity)]);
            }
        });
    }
}
