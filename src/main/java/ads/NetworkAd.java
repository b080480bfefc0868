/*
 * Turns an AdProvider's AdCallback events into this package's AdListener events. The constructor
 * makes this object the provider's callback. load and show pass straight to the provider, and each
 * provider event is forwarded to listener.
 */
package ads;

import android.app.Activity;

import com.app.ui.ads.AdCallback;
import com.app.ui.ads.AdProvider;

/**
 * One network's interstitial, run through that network's AdProvider. listener must be set before
 * load.
 */
public abstract class NetworkAd implements AdCallback {

    public AdListener listener;
    private final AdProvider provider;

    protected NetworkAd(AdProvider provider) {
        this.provider = provider;
        // Without this, the provider's callbacks would dereference its own unset listener.
        provider.listener = this;
    }

    public void load(Activity activity, String id) {
        provider.loadInterstitial(activity, id);
    }

    public void show() {
        provider.showInterstitial();
        // Reported right after the request, without waiting for any provider callback.
        listener.onAdShown();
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
        listener.onAdFailedToLoad();
    }

    @Override
    public void onInterstitialClosed() {
        listener.onAdClosed();
    }
}
