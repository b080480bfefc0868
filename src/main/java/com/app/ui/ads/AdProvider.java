package com.app.ui.ads;

import android.app.Activity;
import android.view.View;

/**
 * One ad network: its interstitial and its banner. Failures and the interstitial's close go to
 * listener, which must be set before loading.
 */
public abstract class AdProvider {

    public AdCallback listener;

    public abstract void loadInterstitial(Activity activity, String id);

    /**
     * Shows the loaded interstitial; before it has loaded this does nothing.
     */
    public abstract void showInterstitial();

    public abstract View createBanner(Activity activity, String id);
}
