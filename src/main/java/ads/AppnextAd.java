/*
 * Wraps a fresh AppnextProvider so Appnext interstitials report through NetworkAd.
 */
package ads;

import com.app.ui.ads.AppnextProvider;

public class AppnextAd extends NetworkAd {

    public AppnextAd() {
        super(new AppnextProvider());
    }
}
