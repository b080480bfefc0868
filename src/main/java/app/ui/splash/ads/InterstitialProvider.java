/*
 * Turns an AdProvider's AdCallback events into InterstitialListener events. The constructor makes
 * this object the provider's callback, and load and show pass to the provider. Loads, interstitial
 * failures and closes are forwarded to listener.
 */
package app.ui.splash.ads;

import android.app.Activity;

import com.app.ui.ads.AdCallback;
import com.app.ui.ads.AdProvider;

/**
 * One network's interstitial for the splash, run through that network's AdProvider. listener must
 * be set before load.
 */
public abstract class InterstitialProvider implements AdCallback {

    public InterstitialListener listener;
    private final AdProvider provider;

    protected InterstitialProvider(AdProvider provider) {
        this.provider = provider;
        // Routes the provider's events here; without it they would reach no splash listener.
        provider.listener = this;
    }

    public void load(Activity activity, String id) {
        provider.loadInterstitial(activity, id);
    }

    public void show() {
        // Nothing is reported here: only the provider's close callback tells the splash.
        provider.showInterstitial();
    }

    @Override
    public void onAdLoaded() {
        listener.onAdLoaded();
    }

    @Override
    public void onBannerFailed() {
    }

    @Override
    public void onInterstitialFailed() {
        listener.onAdFailed();
    }

    @Override
    public void onInterstitialClosed() {
        listener.onAdClosed();
    }
}
