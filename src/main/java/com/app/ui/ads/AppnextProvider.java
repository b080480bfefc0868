/*
 * AdProvider on the Appnext SDK. Each loadInterstitial makes a new Interstitial for the placement
 * id and routes its loaded, error and closed callbacks to listener before loading.
 * showInterstitial asks the latest Interstitial to show, and createBanner configures a BannerView
 * and starts its load.
 */
package com.app.ui.ads;

import android.app.Activity;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerView;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

/**
 * Appnext. The banner starts loading before it is returned.
 */
public class AppnextProvider extends AdProvider {

    private Interstitial interstitial;

    @Override
    public void loadInterstitial(Activity activity, String id) {
        // Replacing the field means showInterstitial always targets the most recent load.
        interstitial = new Interstitial(activity, id);
        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String placementId) {
                listener.onAdLoaded();
            }
        });
        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                listener.onInterstitialFailed();
            }
        });
        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                listener.onInterstitialClosed();
            }
        });
        // Callbacks are all set before loadAd, so no event of this load is missed.
        interstitial.loadAd();
    }

    @Override
    public void showInterstitial() {
        // Null only before the first load. After that the show request reaches the SDK whether or
        // not the load has finished.
        if (interstitial != null) {
            interstitial.showAd();
        }
    }

    @Override
    public View createBanner(Activity activity, String id) {
        BannerView bannerView = new BannerView(activity);
        bannerView.setPlacementId(id);
        bannerView.setBannerListener(new BannerListener() {
            @Override
            public void onError(String error) {
                // Only banner errors are forwarded; a loaded banner is not reported.
                listener.onBannerFailed();
            }
        });
        // The load starts before the view is returned, so the caller only attaches it.
        bannerView.loadAd();
        return bannerView;
    }
}
