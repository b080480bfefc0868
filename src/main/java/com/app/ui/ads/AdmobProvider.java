/*
 * AdProvider on the Google Mobile Ads SDK. A successful load stores the ad, hooks its dismissal to
 * onInterstitialClosed and reports onAdLoaded; a load error reports onInterstitialFailed.
 * showInterstitial shows the stored ad once and then drops it, so each load gives at most one
 * show.
 */
package com.app.ui.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * AdMob. The banner is returned unloaded: the caller loads it with its own AdRequest.
 */
public class AdmobProvider extends AdProvider {

    private Activity activity;
    private InterstitialAd interstitialAd;

    @Override
    public void loadInterstitial(Activity activity, String id) {
        // Kept because InterstitialAd.show needs an activity and showInterstitial receives none.
        this.activity = activity;
        InterstitialAd.load(activity, id, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        // Attached before onAdLoaded is reported, so a show started from that
                        // report already has its close wired.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                listener.onInterstitialClosed();
                            }
                        });
                        listener.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Nothing is stored on failure, so a later showInterstitial finds null and
                        // does nothing.
                        listener.onInterstitialFailed();
                    }
                });
    }

    @Override
    public void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            // Cleared so a second call shows nothing until another load succeeds.
            interstitialAd = null;
        }
    }

    @Override
    public View createBanner(Activity activity, String id) {
        // Only the unit id and failure listener are set here; no request is made.
        AdView adView = new AdView(activity);
        adView.setAdUnitId(id);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Banner failures go to the same listener as the interstitial's events.
                listener.onBannerFailed();
            }
        });
        return adView;
    }
}
