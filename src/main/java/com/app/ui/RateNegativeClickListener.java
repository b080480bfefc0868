/*
 * Dialog button handler for the rating prompt whose only action is closing the dialog.
 */
package com.app.ui;

import android.content.DialogInterface;

import com.obvovel.dollmcpe.InstallProgressActivity;

/**
 * No in the rating dialog: closes it.
 */
public class RateNegativeClickListener implements DialogInterface.OnClickListener {

    private final InstallProgressActivity activity;

    public RateNegativeClickListener(InstallProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No store page opens and no choice is stored; the dialog just goes away.
        dialog.dismiss();
    }
}
