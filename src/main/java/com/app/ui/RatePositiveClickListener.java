package com.app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obvovel.dollmcpe.InstallProgressActivity;

/**
 * Yes in the rating dialog: opens this app's store page, in the store app when one is there, else
 * on the web.
 */
public class RatePositiveClickListener implements DialogInterface.OnClickListener {

    private final InstallProgressActivity activity;

    public RatePositiveClickListener(InstallProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        openStorePage(activity, activity.getPackageName());
    }

    /**
     * Opens an app's store page, in the store app when one is there, else on the web.
     */
    public static void openStorePage(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
