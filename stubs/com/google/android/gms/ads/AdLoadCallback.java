/* Stand-in for Google Mobile Ads (AdMob), which is not to be had here; its rules are in MobileAds. */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
