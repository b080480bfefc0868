/*
 * Wraps a fresh AdmobProvider so AdMob interstitials report through InterstitialProvider.
 */
package app.ui.splash.ads;

import com.app.ui.ads.AdmobProvider;

public class AdMobInterstitial extends InterstitialProvider {

    public AdMobInterstitial() {
        super(new AdmobProvider());
    }
}
