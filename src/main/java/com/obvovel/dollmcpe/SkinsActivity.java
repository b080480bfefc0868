/*
 * Shows a skin image fetched by name, lets the name change through a search view, and downloads
 * the skin as a PNG into the external Download folder, with ads placed around the download.
 * onCreate reads the same JSON ad config as the main screen, loads the first interstitial and adds
 * a banner, each with index-based failover through comma-separated lists. Once storage permission
 * is granted for request code 133, the current interstitial is shown, and closing it calls
 * downloadSkin; with ads off the download starts at once. SkinDownloadTask streams the file off
 * the main thread, holding a partial wake lock and driving the shared progress dialog.
 */
package com.obvovel.dollmcpe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import base.app.support.DownloadClickListener;
import base.app.support.SkinQueryListener;
import base.app.support.StoragePermissionListener;

import com.app.ui.ads.AdCallback;
import com.app.ui.ads.AdProvider;
import com.app.ui.ads.AdmobProvider;
import com.app.ui.ads.AppnextProvider;
import com.app.ui.ads.FacebookProvider;
import com.app.ui.ads.StartAppProvider;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.Dexter;
import com.obvovel.dollmcpe.database.Preferences;
import com.obvovel.dollmcpe.model.BlogEntity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;

public class SkinsActivity extends AppCompatActivity implements AdCallback {

    public ImageView skinImage;
    public Button downloadButton;
    public ProgressDialog progressDialog;
    public RelativeLayout adContainer;

    public SearchView searchView;
    /**
     * The current skin name selects both the image shown and the file downloaded; it starts as
     * "Farmer".
     */
    public String skinName;
    public BlogEntity blogEntity;
    /**
     * Name and ID arrays and their indexes for the interstitial and banner chains, filled from the
     * config in onCreate.
     */
    public String[] primaryNetworks;
    public String[] primaryAdIds;
    public String[] secondaryNetworks;
    public String[] secondaryAdIds;

    public int primaryIndex = 0;
    public int secondaryIndex = 0;

    public AdProvider appnextProvider;
    public AdProvider startAppProvider;
    public AdProvider facebookProvider;
    public AdProvider admobProvider;

    /**
     * Static accessors and wrappers give outside listeners access to this activity's fields and
     * methods.
     */
    public static String getSkinName(SkinsActivity activity) {
        return activity.skinName;
    }

    public static ImageView getSkinImage(SkinsActivity activity) {
        return activity.skinImage;
    }

    public static BlogEntity getBlogEntity(SkinsActivity activity) {
        return activity.blogEntity;
    }

    public static String[] getPrimaryNetworks(SkinsActivity activity) {
        return activity.primaryNetworks;
    }

    public static int getPrimaryIndex(SkinsActivity activity) {
        return activity.primaryIndex;
    }

    public static void startDownload(SkinsActivity activity) {
        activity.downloadSkin();
    }

    public static ProgressDialog getProgressDialog(SkinsActivity activity) {
        return activity.progressDialog;
    }

    /**
     * Returns the name it stores, so a caller can set and use it in one expression.
     */
    public static String setSkinName(SkinsActivity activity, String skinName) {
        activity.skinName = skinName;
        return skinName;
    }

    public static void showAdFor(SkinsActivity activity, String network) {
        activity.showNetworkAd(network);
    }

    public static void createDirectoryFor(SkinsActivity activity, String name, String path) {
        activity.createDirectory(name, path);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skins);

        searchView = findViewById(R.id.searchview);
        skinImage = findViewById(R.id.imageViewSkin);
        downloadButton = findViewById(R.id.buttonDownload);

        searchView.setQueryHint(getString(R.string.search_skin));

        skinName = "Farmer";

        // progress dialog shown while downloading the file
        progressDialog = new ProgressDialog(SkinsActivity.this);
        progressDialog.setMessage(getString(R.string.downloading));
        // Starts indeterminate; onProgressUpdate switches it to a 0-100 bar once a content length
        // is known.
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the dialog stays until onPostExecute dismisses it.
        progressDialog.setCancelable(false);

        adContainer = findViewById(R.id.ad);

        // Parsing failures fall back to a default BlogEntity, and a null result, as Gson gives for
        // null input, skips all ad setup below. Unlike the main screen, the premium flag is not
        // checked here.
        Type type = new TypeToken<BlogEntity>() {}.getType();
        Gson gson = new Gson();
        try {
            blogEntity = gson.fromJson(Preferences.readPreferences(this, "PREFERENCES"), type);
        } catch (Exception e) {
            blogEntity = new BlogEntity();
        }

        if (blogEntity != null && blogEntity.isActiveAds()) {
            primaryIndex = 0;

            if (blogEntity.isActiveAds()) {
                // Either interstitial list missing or empty leaves primaryNetworks null and starts
                // no load.
                if (blogEntity.getInters() == null
                        || blogEntity.getInters().equals("")) {
                } else if (blogEntity.getIntersId() == null
                        || blogEntity.getIntersId().equals("")) {
                } else {
                    primaryNetworks = blogEntity.getInters().split(",");
                    primaryAdIds = blogEntity.getIntersId().split(",");

                    // A list of only commas splits to an empty array, so index 0 throws and the
                    // download starts immediately instead.
                    try {
                        loadAdNetwork(primaryNetworks[primaryIndex],
                                primaryAdIds[primaryIndex]);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        downloadSkin();
                    }
                }
            } else {
                downloadSkin();
            }

            secondaryIndex = 0;

            if (blogEntity.isActiveAds()) {
                if (blogEntity.getBanners() == null
                        || blogEntity.getBanners().equals("")) {
                } else if (blogEntity.getBannersId() == null
                        || blogEntity.getBannersId().equals("")) {
                } else {
                    // Example: banners "facebook,admob" with IDs "f1,a1" add the facebook banner
                    // with f1, and a failure callback moves on to admob with a1.
                    secondaryNetworks = blogEntity.getBanners().split(",");
                    secondaryAdIds = blogEntity.getBannersId().split(",");

                    try {
                        addAdView(secondaryNetworks[secondaryIndex],
                                secondaryAdIds[secondaryIndex]);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The image URL is the render base with the skin name appended, so "Farmer" is added to
        // URL_SKIN_RENDER; the null callback means load results are not observed.
        Picasso.get().load(Preferences.URL_SKIN_RENDER + skinName).into(skinImage, null);

        // Dexter checks write access to external storage, which the download needs, and reports
        // the outcome to StoragePermissionListener.
        new Dexter(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new StoragePermissionListener(this)).check();

        searchView.setOnQueryTextListener(new SkinQueryListener(this));

        downloadButton.setOnClickListener(new DownloadClickListener(this));

    }

    /**
     * Creates a new provider for the named network, sets this activity as its listener before
     * loading, and stores it in that network's field so showNetworkAd can reach it. An unknown
     * name is treated as a failed load and moves the chain to the next entry.
     */
    public final void loadAdNetwork(String network, String adUnitId) {
        switch (network) {
            case "facebook":
                facebookProvider = new FacebookProvider();
                facebookProvider.listener = this;
                facebookProvider.loadInterstitial(this, adUnitId);
                break;
            case "admob":
                admobProvider = new AdmobProvider();
                admobProvider.listener = this;
                admobProvider.loadInterstitial(this, adUnitId);
                break;
            case "startapp":
                startAppProvider = new StartAppProvider();
                startAppProvider.listener = this;
                startAppProvider.loadInterstitial(this, adUnitId);
                break;
            case "appnext":
                appnextProvider = new AppnextProvider();
                appnextProvider.listener = this;
                appnextProvider.loadInterstitial(this, adUnitId);
                break;
            default:
                onInterstitialFailed();
                break;
        }
    }

    @Override
    public void onInterstitialFailed() {
        try {
            // When the list is exhausted, Download starts the download without an ad, so a
            // failed ad never blocks it.
            primaryIndex++;
            // Example: with names "admob,appnext", a second failure raises the index to 2, which
            // throws and is only logged, leaving the index past the end.
            loadAdNetwork(primaryNetworks[primaryIndex],
                    primaryAdIds[primaryIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a banner with a new, locally held provider and appends its view to adContainer. Only
     * the admob branch builds and sends its own request. An unknown name adds nothing and does not
     * advance the banner chain.
     */
    public final void addAdView(String network, String adUnitId) {
        switch (network) {
            case "facebook":
                FacebookProvider facebookProvider = new FacebookProvider();
                facebookProvider.listener = this;
                AdView adView = (AdView) facebookProvider.createBanner(
                        this, adUnitId);
                adContainer.addView(adView);
                break;
            case "admob":
                AdmobProvider admobProvider = new AdmobProvider();
                admobProvider.listener = this;
                com.google.android.gms.ads.AdView admobBannerView =
                        (com.google.android.gms.ads.AdView) admobProvider.createBanner(this, adUnitId);
                AdRequest.Builder request = new AdRequest.Builder();
                // One device ID is registered as a test device on this request.
                request.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                admobBannerView.loadAd(request.build());
                adContainer.addView(admobBannerView);
                break;
            case "startapp":
                StartAppProvider startappProvider = new StartAppProvider();
                startappProvider.listener = this;
                View startappBanner = startappProvider.createBanner(this, adUnitId);
                adContainer.addView(startappBanner);
                break;
            case "appnext":
                AppnextProvider appnextProvider = new AppnextProvider();
                appnextProvider.listener = this;
                View appnextBannerView = appnextProvider.createBanner(this, adUnitId);
                adContainer.addView(appnextBannerView);
                break;
        }
    }

    @Override
    public void onInterstitialClosed() {
        // When ads are active, closing the interstitial is what triggers the download.
        downloadSkin();
    }

    @Override
    public void onBannerFailed() {
        try {
            // Moves on to the next banner pair; running past either array's end only logs.
            secondaryIndex++;
            addAdView(secondaryNetworks[secondaryIndex],
                    secondaryAdIds[secondaryIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * A loaded interstitial waits until showNetworkAd is called; nothing happens on load.
     */
    @Override
    public void onAdLoaded() {
    }

    /**
     * Joins path and name by plain concatenation, so the caller supplies separators:
     * ("/Download/", root) gives root + "/Download/". mkdirs runs only when no directory exists
     * there, and its result is not checked.
     */
    public final void createDirectory(String name, String path) {
        File folder = new File(path + name);

        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @androidx.annotation.NonNull String[] permissions,
                                           @androidx.annotation.NonNull int[] grantResults) {
        // An empty result array, as for an interrupted request, throws into the catch, which
        // closes the activity.
        if (requestCode == 133) {
            // Only the first grant result is read. On a grant, the download starts directly when
            // the config is null or ads are off; otherwise the interstitial at the current index
            // is shown, and its close callback starts the download. A denial shows a short toast
            // and keeps the activity open.
            boolean granted = false;
            try {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                }
                if (granted) {
                    if (blogEntity == null || !blogEntity.isActiveAds()) {
                        downloadSkin();
                    } else {
                        showNetworkAd(primaryNetworks[primaryIndex]);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_permissions), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception here, not only an empty result, shows a long toast and closes the
                // activity.
                Toast.makeText(getApplicationContext(), getString(R.string.no_permissions), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Each call starts a new task on the download URL for the current skin name; exceptions from
     * starting it are only logged.
     */
    public final void downloadSkin() {
        try {
            new SkinDownloadTask(this).execute(Preferences.URL_SKIN_DOWNLOAD + skinName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the interstitial already loaded by loadAdNetwork for that name. A name with no case
     * shows nothing, so no close callback and no download follow.
     */
    public final void showNetworkAd(String network) {
        switch (network) {
            case "facebook":
                facebookProvider.showInterstitial();
                break;
            case "admob":
                admobProvider.showInterstitial();
                break;
            case "startapp":
                startAppProvider.showInterstitial();
                break;
            case "appnext":
                appnextProvider.showInterstitial();
                break;
        }
    }

    /**
     * As an inner class, it uses the activity's progressDialog and createDirectory directly. It
     * returns null on success and an error string otherwise, and onPostExecute turns either into a
     * toast.
     */
    class SkinDownloadTask extends AsyncTask<String, Integer, String> {

        public Context context;
        public PowerManager.WakeLock wakeLock;

        public SkinDownloadTask(Context c) {
            this.context = c;
        }

        /**
         * Returns early with a status string for any non-200 response, and returns the exception
         * text for any failure.
         */
        @Override
        public String doInBackground(String... sUrl) {
            InputStream input = null;
            HttpURLConnection connection = null;
            FileOutputStream output = null;

            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();

                // The file name is the last '/'-separated segment of the URL, so a URL ending in
                // /Farmer saves as Download/Farmer.png under the external storage root.
                String[] fileUrlIterator = sUrl[0].split("/");
                String fileName = fileUrlIterator[fileUrlIterator.length - 1];
                String root = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();

                String filePath = root + "/Download/" + fileName + ".png";
                // The folder is created before the stream opens, since FileOutputStream does not
                // create missing parent directories.
                createDirectory("/Download/", root);
                File imageFile = new File(filePath);
                output = new FileOutputStream(imageFile);

                // Copies in 4096-byte chunks, keeping a running byte total for progress.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling
                    if (isCancelled()) {
                        input.close();
                        break;
                    }
                    // The percent is computed in long arithmetic and then cast to int: 2048 of
                    // 8192 bytes gives 2048 * 100 / 8192 = 25.
                    total += count;

                    // publishing the progress....
                    if (fileLength > 0) {
                        // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                return e.toString();
            } finally {
                // Close failures are ignored so the connection is still disconnected below.
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException ignored) {
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }

            // null signals success to onPostExecute.
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            // The lock is tagged with this task's class name and released in onPostExecute.
            this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            wakeLock.acquire();
            // The dialog opens before the background work starts and is still indeterminate.
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            // if we get here, length is known, now set indeterminate to false
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            // progress[0] is the percent published in doInBackground, from 0 to 100.
            progressDialog.setProgress(progress[0]);
        }

        @Override
        public void onPostExecute(String result) {
            // Releases the lock taken in onPreExecute before reporting; a non-null result is
            // appended to the error message.
            wakeLock.release();
            if (result != null)
                Toast.makeText(context, getString(R.string.skins_download_error) + result, Toast.LENGTH_LONG).show();
            else
                Toast.makeText(context, getString(R.string.skin_downloaded), Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }
}
