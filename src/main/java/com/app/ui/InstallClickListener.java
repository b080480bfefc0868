package com.app.ui;

import android.view.View;

import com.obvovel.dollmcpe.InstallActivity;

/**
 * Install on the install screen: opens the progress screen.
 */
public class InstallClickListener implements View.OnClickListener {

    private final InstallActivity activity;

    public InstallClickListener(InstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InstallActivity.launchInstallProgress(activity);
    }
}
