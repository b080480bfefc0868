/*
 * AdProvider on the Meta Audience Network SDK. loadInterstitial makes a new InterstitialAd per
 * call, routes dismissal, error and load to listener, then loads. showInterstitial shows the
 * latest one. createBanner builds an AdView whose errors go to onBannerFailed.
 */
package com.app.ui.ads;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Meta Audience Network. The banner starts loading before it is returned.
 */
public class FacebookProvider extends AdProvider {

    private InterstitialAd interstitialAd;

    @Override
    public void loadInterstitial(Activity activity, String id) {
        // A new object per call, so showInterstitial always uses the most recent load.
        interstitialAd = new InterstitialAd(activity, id);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                listener.onInterstitialClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onInterstitialFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onAdLoaded();
            }
        });
        // The listener is attached first, so this load's events all arrive.
        interstitialAd.loadAd();
    }

    @Override
    public void showInterstitial() {
        // Null only before the first load; after that show goes to the SDK even while loading.
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    @Override
    public View createBanner(Activity activity, String id) {
        AdView adView = new AdView(activity, id);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onBannerFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }
        });
        adView.loadAd();
        return adView;
    }
}
