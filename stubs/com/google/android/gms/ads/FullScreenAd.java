/* Stand-in for Google Mobile Ads (AdMob), which is not to be had here; its rules are in MobileAds. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** What the interstitial and the app-open ad share: loading by the rule above, and showing. */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    protected static void load(String adUnitId, Runnable loaded, final AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(adUnitId != null && !adUnitId.isEmpty()
                ? loaded : () -> callback.onAdFailedToLoad(new LoadAdError()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return callback;
    }

    public void show(Activity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
        });
        main.post(() -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
