/* Stand-in for Google Mobile Ads (AdMob), which is not to be had here; its rules are in MobileAds. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
