/* Stand-in for Meta Audience Network, which is not to be had here; its rules are in AudienceNetworkAds. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
