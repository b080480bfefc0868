/*
 * Wraps a fresh AdmobProvider so AdMob interstitials report through NetworkAd.
 */
package ads;

import com.app.ui.ads.AdmobProvider;

public class AdmobAd extends NetworkAd {

    public AdmobAd() {
        super(new AdmobProvider());
    }
}
