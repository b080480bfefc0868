/*
 * Stand-in for Meta Audience Network, which is not to be had here: only the members this app
 * calls. A load with a non-empty placement id succeeds and an empty one fails; a shown ad reports
 * shown, then closed. Callbacks arrive on the main thread after the call returns.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }

    static void load(final Ad ad, String placementId, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId != null && !placementId.isEmpty()) {
                listener.onAdLoaded(ad);
            } else {
                listener.onError(ad, new AdError());
            }
        });
    }
}
