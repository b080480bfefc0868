/* Stand-in for the Appnext SDK, which is not to be had here; its rules are in Interstitial. */
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded(String placementId);
}
