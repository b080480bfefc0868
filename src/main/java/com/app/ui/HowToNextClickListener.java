package com.app.ui;

import android.view.View;

import com.obvovel.dollmcpe.HowToActivity;

/**
 * Next on the how-to screen: a premium user goes straight on, others get the interstitial first.
 */
public class HowToNextClickListener implements View.OnClickListener {

    private final HowToActivity activity;

    public HowToNextClickListener(HowToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (HowToActivity.isPremium(activity)) {
            HowToActivity.launchInstallScreen(activity);
        } else {
            HowToActivity.showCurrentAd(activity);
        }
    }
}
