/*
 * Stand-in for the Start.io SDK, which is not to be had here: only the members this app calls.
 * Ads load when the SDK was last started with a non-empty app id and fail otherwise; a shown ad
 * reports shown, then hidden. Callbacks arrive on the main thread after the call returns.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class StartAppSDK {
    private static String appId;

    public static void init(Context context, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }

    /** Runs loaded or failed on the main thread, by the rule above. */
    public static void answerLoad(Runnable loaded, Runnable failed) {
        new Handler(Looper.getMainLooper()).post(appId != null && !appId.isEmpty() ? loaded : failed);
    }
}
