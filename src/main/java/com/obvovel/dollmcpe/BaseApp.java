/*
 * Application subclass that starts the Mobile Ads SDK at process start and keeps a static
 * reference to itself, so code without a Context can reach the application.
 */
package com.obvovel.dollmcpe;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;

public class BaseApp extends MultiDexApplication {

    public static BaseApp baseApp;
    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first in onCreate; getInstance returns null until this line has run.
        baseApp = this;
        MobileAds.initialize(this);
        // Created once per process; the static field keeps it reachable.
        appOpenManager = new AppOpenManager(this);
    }

    // Get App reference
    public static BaseApp getInstance() {
        return baseApp;
    }
}
