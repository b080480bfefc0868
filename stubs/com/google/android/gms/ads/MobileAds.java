/*
 * Stand-in for Google Mobile Ads (AdMob), which is not to be had here: only the members this app
 * calls. A load with a non-empty ad unit id succeeds and an empty one fails; a shown ad reports
 * shown, then closed. Callbacks arrive on the main thread after the call returns.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
