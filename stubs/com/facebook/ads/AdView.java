/* Stand-in for Meta Audience Network, which is not to be had here; its rules are in AudienceNetworkAds. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The banner: a plain view that loads by the rule in AudienceNetworkAds. */
public class AdView extends View implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AudienceNetworkAds.load(this, placementId, listener);
    }
}
