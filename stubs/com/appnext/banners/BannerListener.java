/* Stand-in for the Appnext SDK, which is not to be had here; its rules are in Interstitial. */
package com.appnext.banners;

public interface BannerListener {
    void onError(String error);
}
