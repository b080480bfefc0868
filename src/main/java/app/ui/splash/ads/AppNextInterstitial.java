/*
 * Wraps a fresh AppnextProvider so Appnext interstitials report through InterstitialProvider.
 */
package app.ui.splash.ads;

import com.app.ui.ads.AppnextProvider;

public class AppNextInterstitial extends InterstitialProvider {

    public AppNextInterstitial() {
        super(new AppnextProvider());
    }
}
