/*
 * Wraps a fresh StartAppProvider so Start.io interstitials report through InterstitialProvider.
 */
package app.ui.splash.ads;

import com.app.ui.ads.StartAppProvider;

public class StartAppInterstitial extends InterstitialProvider {

    public StartAppInterstitial() {
        super(new StartAppProvider());
    }
}
