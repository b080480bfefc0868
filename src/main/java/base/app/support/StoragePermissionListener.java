/*
 * Dexter callbacks for one permission request from the skins screen. A grant has SkinsActivity
 * create its Download folder. A denial shows a short no-permissions toast. When a rationale is
 * due, the request continues without showing one.
 */
package base.app.support;

import android.os.Environment;
import android.widget.Toast;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.obvovel.dollmcpe.R;
import com.obvovel.dollmcpe.SkinsActivity;

/**
 * Storage permission for the skins screen: once granted, the Download folder is made.
 */
public class StoragePermissionListener implements PermissionListener {

    private final SkinsActivity activity;

    public StoragePermissionListener(SkinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        // The folder name and the external storage root path are passed separately; SkinsActivity
        // decides how to join them.
        SkinsActivity.createDirectoryFor(activity, "/Download/",
                Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        // After a denial no folder is made and nothing here asks again.
        Toast.makeText(activity, activity.getString(R.string.no_permissions), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // Dexter waits until the token is continued or cancelled. Continuing brings the system
        // prompt back with no explanation shown first.
        token.continuePermissionRequest();
    }
}
