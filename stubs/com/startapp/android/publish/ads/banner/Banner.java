/* Stand-in for the Start.io SDK, which is not to be had here; its rules are in StartAppSDK. */
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.adsCommon.StartAppSDK;

/** The banner: a plain view that loads itself as it is made. */
public class Banner extends View {

    public Banner(Activity activity, final BannerListener listener) {
        super(activity);
        StartAppSDK.answerLoad(() -> { }, () -> listener.onFailedToReceiveAd(this));
    }
}
