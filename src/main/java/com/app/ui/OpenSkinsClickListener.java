/*
 * Click handler on the install progress screen that starts SkinsActivity with an explicit intent
 * carrying no extras.
 */
package com.app.ui;

import android.content.Intent;
import android.view.View;

import com.obvovel.dollmcpe.InstallProgressActivity;
import com.obvovel.dollmcpe.SkinsActivity;

/**
 * Open skins on the progress screen: opens the skins screen.
 */
public class OpenSkinsClickListener implements View.OnClickListener {

    private final InstallProgressActivity activity;

    public OpenSkinsClickListener(InstallProgressActivity activity, boolean premium) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The progress screen isn't finished here, so back returns to it.
        activity.startActivity(new Intent(activity, SkinsActivity.class));
    }
}
