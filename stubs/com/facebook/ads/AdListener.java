/* Stand-in for Meta Audience Network, which is not to be had here; its rules are in AudienceNetworkAds. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);
}
