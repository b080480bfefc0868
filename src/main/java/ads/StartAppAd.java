/*
 * Wraps a fresh StartAppProvider so Start.io interstitials report through NetworkAd.
 */
package ads;

import com.app.ui.ads.StartAppProvider;

public class StartAppAd extends NetworkAd {

    public StartAppAd() {
        super(new StartAppProvider());
    }
}
