/* Stand-in for the Start.io SDK, which is not to be had here; its rules are in StartAppSDK. */
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener {
    void onFailedToReceiveAd(View banner);
}
