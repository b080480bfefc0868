package ads;

/**
 * What an interstitial of this package reports to the splash screen.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdShown();

    void onAdClosed();

    void onAdFailedToLoad();
}
