package app.ui.splash.ads;

/**
 * What an InterstitialProvider reports to the splash.
 */
public interface InterstitialListener {
    void onAdLoaded();

    void onAdFailed();

    void onAdClosed();
}
