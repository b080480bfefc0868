/*
 * Wraps a fresh FacebookProvider so Meta interstitials report through InterstitialProvider.
 */
package app.ui.splash.ads;

import com.app.ui.ads.FacebookProvider;

public class FacebookInterstitial extends InterstitialProvider {

    public FacebookInterstitial() {
        super(new FacebookProvider());
    }
}
