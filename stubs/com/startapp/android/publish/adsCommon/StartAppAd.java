/* Stand-in for the Start.io SDK, which is not to be had here; its rules are in StartAppSDK. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    private boolean loaded;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd(final AdEventListener listener) {
        StartAppSDK.answerLoad(() -> {
            loaded = true;
            listener.onReceiveAd(this);
        }, () -> listener.onFailedToReceiveAd(this));
    }

    public boolean showAd(final AdDisplayListener listener) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        Handler main = new Handler(Looper.getMainLooper());
        // Reports hidden right after displayed without showing anything, whereas Start.io reports
        // hidden only when the user closes the ad.
        main.post(() -> listener.adDisplayed(this));
        main.post(() -> listener.adHidden(this));
        return true;
    }
}
