/*
 * AdProvider on the Start.io SDK. Both loadInterstitial and createBanner start the SDK with the
 * configured id before creating anything. Interstitial load results go to onAdLoaded or
 * onInterstitialFailed, and the close is reported through the display listener passed when
 * showing.
 */
package com.app.ui.ads;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * Start.io, whose ads belong to the app id that the SDK is started with: the configured id is
 * that app id. The banner loads itself.
 */
public class StartAppProvider extends AdProvider {

    private StartAppAd startAppAd;

    @Override
    public void loadInterstitial(Activity activity, String id) {
        // Done on each load and again in createBanner, so either can be the first call into the
        // SDK.
        StartAppSDK.init(activity, id, true);
        // A new StartAppAd per load; showInterstitial uses the latest.
        startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                listener.onAdLoaded();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                listener.onInterstitialFailed();
            }
        });
    }

    @Override
    public void showInterstitial() {
        // Null only before the first load; the close callback is attached per show, not per load.
        if (startAppAd != null) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adDisplayed(Ad ad) {
                }

                @Override
                public void adHidden(Ad ad) {
                    listener.onInterstitialClosed();
                }
            });
        }
    }

    @Override
    public View createBanner(Activity activity, String id) {
        StartAppSDK.init(activity, id, true);
        // The banner is given only a listener, and only its failure is forwarded.
        return new Banner(activity, new BannerListener() {
            @Override
            public void onFailedToReceiveAd(View banner) {
                listener.onBannerFailed();
            }
        });
    }
}
