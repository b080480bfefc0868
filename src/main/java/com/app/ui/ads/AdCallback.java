package com.app.ui.ads;

/**
 * What an AdProvider reports to the screen that uses it.
 */
public interface AdCallback {
    void onAdLoaded();

    void onBannerFailed();

    void onInterstitialFailed();

    void onInterstitialClosed();
}
