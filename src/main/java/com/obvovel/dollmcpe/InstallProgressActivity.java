/*
 * Runs the last screen. It loads a bundled HTML page and wires the Install and Open Skins buttons
 * with the premium flag. When the stored JSON settings enable ads, it preloads an interstitial
 * through a fallback chain of comma-separated networks. checkStoragePermission starts unpacking
 * the bundled map.zip asset into the Minecraft worlds folder on external storage. It is reached
 * from beginInstall, from a closed interstitial, or from startAdChain when ads are off or the list
 * splits to nothing. A finished unpack opens a rating dialog, and a failed one shows an error
 * toast.
 */
package com.obvovel.dollmcpe;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.app.ui.OpenSkinsClickListener;
import com.app.ui.ProgressInstallClickListener;
import com.app.ui.RateNegativeClickListener;
import com.app.ui.RatePositiveClickListener;
import com.app.ui.ads.AdCallback;
import com.app.ui.ads.AdProvider;
import com.app.ui.ads.AdmobProvider;
import com.app.ui.ads.AppnextProvider;
import com.app.ui.ads.FacebookProvider;
import com.app.ui.ads.StartAppProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvovel.dollmcpe.database.Preferences;
import com.obvovel.dollmcpe.model.BlogEntity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Final screen: runs the interstitial chain with no premium check here; Install, or an ad's close,
 * asks for storage access and unpacks map.zip.
 */
public class InstallProgressActivity extends Activity implements AdCallback {

    /**
     * Parallel arrays split from the inters and intersId lists, where index i of each names and
     * identifies one network.
     */
    public String networkNames[];
    public String networkIds[];

    /**
     * The current network in the chain, reset to 0 by startAdChain and increased by each reported
     * failure.
     */
    public int providerIndex = 0;

    /**
     * Public slots holding the last provider loaded per network, each replaced whenever
     * initProvider loads that network again.
     */
    public AdProvider startAppProvider;
    public AdProvider admobProvider;
    public AdProvider facebookProvider;
    public AdProvider appnextProvider;

    public BlogEntity blogEntity;

    public WebView webView;

    public Button installButton;
    public Button openSkinsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_install_progress);

        webView = findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/done.html");

        installButton = findViewById(R.id.buttonInstall);
        openSkinsButton = findViewById(R.id.buttonOpenSkins);

        SharedPreferences prefs = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        // The premium flag is only handed to the two click listeners and is not stored on the
        // activity.
        boolean premium = prefs.getBoolean("premium", false);

        installButton.setOnClickListener(new ProgressInstallClickListener(this, premium));

        openSkinsButton.setOnClickListener(new OpenSkinsClickListener(this, premium));

        // A failed parse falls back to an empty BlogEntity. A null result, which Gson gives for a
        // null or empty string, skips the chain.
        Type type = new TypeToken<BlogEntity>() {}.getType();
        Gson gson = new Gson();
        try {
            blogEntity = gson.fromJson(Preferences.readPreferences(this, "PREFERENCES"), type);
        } catch (Exception e) {
            blogEntity = new BlogEntity();
        }

        // With ads off or unreadable settings, no chain is built and onCreate starts no unpack.
        if (blogEntity != null && blogEntity.isActiveAds()) {

            startAdChain();

        }
    }

    /**
     * Loads the interstitial for the network; an unknown name stops the chain without any
     * callback.
     */
    public final void initProvider(String network, String id) {
        switch (network) {
            case "startapp":
                startAppProvider = new StartAppProvider();
                startAppProvider.listener = InstallProgressActivity.this;
                startAppProvider.loadInterstitial(InstallProgressActivity.this, id);
                break;
            case "facebook":
                facebookProvider = new FacebookProvider();
                facebookProvider.listener = InstallProgressActivity.this;
                facebookProvider.loadInterstitial(InstallProgressActivity.this, id);
                break;
            case "admob":
                admobProvider = new AdmobProvider();
                admobProvider.listener = InstallProgressActivity.this;
                admobProvider.loadInterstitial(InstallProgressActivity.this, id);
                break;
            case "appnext":
                appnextProvider = new AppnextProvider();
                appnextProvider.listener = InstallProgressActivity.this;
                appnextProvider.loadInterstitial(InstallProgressActivity.this, id);
                break;
        }
    }

    @Override
    public void onAdLoaded() {
        //Nothing
    }

    @Override
    public void onBannerFailed() {

    }

    /**
     * Tries the next network; once all have failed the unpack waits for Install.
     */
    @Override
    public void onInterstitialFailed() {

        try {
            ++providerIndex;
            // Unlike the empty-list case in startAdChain, reaching the end here neither changes
            // screens nor starts the unpack.
            initProvider(networkNames[providerIndex], networkIds[providerIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialClosed() {
        // Closing an interstitial starts the unpack, or the permission request, before the chain
        // reloads from the first network. A later close unpacks again, and FileOutputStream
        // truncates and rewrites files that already exist.
        checkStoragePermission();
        startAdChain();
    }

    public final void startAdChain() {
        // Null or empty lists load nothing and start no unpack. Example: inters "," splits to an
        // empty array, index 0 throws, and checkStoragePermission runs, so the unpack can begin
        // from onCreate before any button is pressed.
        providerIndex = 0;
        if (blogEntity.isActiveAds()) {
            if (blogEntity.getInters() != null && !blogEntity.getInters().equals("")
                    && blogEntity.getIntersId() != null && !(blogEntity.getIntersId()).equals("")) {
                networkNames = blogEntity.getInters().split(",");
                networkIds = blogEntity.getIntersId().split(",");
                try {
                    initProvider(networkNames[providerIndex], networkIds[providerIndex]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    checkStoragePermission();

                }
            }
        } else {
            checkStoragePermission();
        }
    }

    public final void showRatingDialog() {
        // Reached only after unzipAssets has written every entry. The two buttons go to the rate
        // listeners.
        new AlertDialog.Builder(this)
                .setTitle("Install completed")
                .setIcon(R.drawable.ic_launcher)
                .setMessage(getResources().getString(R.string.text_rate))
                .setPositiveButton(getResources().getString(R.string.yes_rate), new RatePositiveClickListener(this))
                .setNegativeButton(getResources().getString(R.string.no_rate), new RateNegativeClickListener(this))
                .show();
    }

    /**
     * On API 23 and above it asks for storage access unless it is already granted; below API 23 it
     * unpacks at once.
     */
    public final void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Both storage permissions are requested together under request code 2909, which
                // onRequestPermissionsResult matches. The unpack then resumes there, not here.
                requestPermissions(new String[]
                        {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2909);
            } else {
                unzipAssets("map.zip");
            }
        } else {
            unzipAssets("map.zip");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2909:
                // Only the first result is checked; an empty result array, as when the request is
                // cancelled, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission", "Granted");
                    unzipAssets("map.zip");
                } else {
                    Log.e("Permission", "Denied");
                    Toast.makeText(this, getResources().getString(R.string.permission_needed), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // Extracts the bundled world archive into the Minecraft worlds folder
    public final void unzipAssets(String zipFile) {
        AssetManager mng = getApplicationContext().getAssets();

        // The destination ends with a slash, so each entry name is appended as a relative path.
        // Example: entry "MyWorld/level.dat" is written to .../minecraftWorlds/MyWorld/level.dat.
        String destinationPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/minecraftWorlds/";

        InputStream inputStream;
        try {
            inputStream = mng.open(zipFile);
            ZipInputStream zin = new ZipInputStream(inputStream);

            ZipEntry ze = null;

            while ((ze = zin.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + ze.getName());

                // Directory entries only create folders. mkdirs also creates any missing parents,
                // and it is skipped when the folder already exists.
                if (ze.isDirectory()) {
                    String path = destinationPath + ze.getName();
                    File unzipFile = new File(path);
                    if (!unzipFile.isDirectory()) {
                        unzipFile.mkdirs();
                    }

                } else {
                    // If a file entry's folder was neither created by an earlier directory entry
                    // nor already present, this constructor throws. That ends the whole unpack
                    // with the error toast, and files written before it remain.
                    FileOutputStream fout = new FileOutputStream(destinationPath + ze.getName());
                    BufferedOutputStream bufout = new BufferedOutputStream(fout);
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    // read returns -1 at the end of the current entry rather than the whole
                    // archive, so each loop copies one file in chunks of up to 1024 bytes.
                    while ((read = zin.read(buffer)) != -1) {
                        bufout.write(buffer, 0, read);
                    }

                    // Closing the buffered stream flushes its remaining bytes and also closes
                    // fout. closeEntry moves past the entry before the next getNextEntry.
                    bufout.close();
                    zin.closeEntry();
                    fout.close();
                }

            }
            zin.close();
            Log.d("Unzip", "Unzipping complete. path :  " + destinationPath);
            // The dialog opens only when every entry was processed without an exception.
            showRatingDialog();
        } catch (Exception e) {
            // Any failure, from opening the asset to writing a file, lands here. The user sees
            // only the generic error toast, with no retry.
            Log.e("Decompress", "unzip", e);
            System.out.println(e);
            Toast.makeText(this, getResources().getString(R.string.error_installed), Toast.LENGTH_SHORT).show();
        }
    }

    public static void beginInstall(InstallProgressActivity activity) {
        // Static entry point that starts the permission check and unpack for a given activity.
        activity.checkStoragePermission();
    }

}
