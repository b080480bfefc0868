package com.app.ui;

import android.view.View;

import com.obvovel.dollmcpe.InstallProgressActivity;

/**
 * Install on the progress screen: asks for storage access and unpacks the map.
 */
public class ProgressInstallClickListener implements View.OnClickListener {

    private final InstallProgressActivity activity;

    public ProgressInstallClickListener(InstallProgressActivity activity, boolean premium) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InstallProgressActivity.beginInstall(activity);
    }
}
