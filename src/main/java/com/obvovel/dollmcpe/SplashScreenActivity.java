/*
 * Runs the launch screen, which reads an encrypted server address from resources, downloads a
 * remote configuration and then tries a chain of interstitial ad providers before moving on.
 * onCreate decrypts the address and, when no tun0 or ppp0 interface is up, starts ConfigFetchTask.
 * That task saves the parsed entity to shared preferences and, when ads are active, splits the
 * comma-separated network names and ids into parallel arrays. The AdListener callbacks then walk
 * those arrays through providerIndex. A load failure tries the next entry, and the first
 * successful load starts DelayTask. Closing an ad, or running out of entries, opens
 * SplashActivity.
 */
package com.obvovel.dollmcpe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import ads.AdListener;
import ads.AdmobAd;
import ads.AppnextAd;
import ads.StartAppAd;

import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvovel.dollmcpe.model.BlogEntity;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import java.lang.reflect.Type;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The activity is the listener for every provider it creates, so provider callbacks drive the
 * fallback chain below.
 */
public class SplashScreenActivity extends Activity implements AdListener {

    /**
     * Passed through DelayTask to SplashDelayRunnable after the first ad loads.
     */
    public static final Integer delayMs = 2000;

    /**
     * Cleared on the first onAdLoaded, so later load callbacks never start a second DelayTask.
     */
    public boolean loadPending = true;
    /**
     * Paired by index with providerKeys, both filled by splitting on commas. For names
     * "admob,startapp" and ids "id1", the second name has no key, so its lookup throws and
     * SplashActivity opens.
     */
    public String[] providerNames;
    public String[] providerKeys;
    /**
     * Starts at 0, matching the first provider loaded in onPostExecute. onAdFailedToLoad advances
     * it before each read.
     */
    public int providerIndex = 0;

    public AppnextAd appnextProvider;
    public AdmobAd admobProvider;
    public StartAppAd startAppProvider;

    /**
     * doInBackground only starts a separate thread and returns null at once, so the AsyncTask
     * itself finishes right away.
     */
    public final class DelayTask extends AsyncTask<Integer, Void, Object> {
        @Override
        public final Object doInBackground(Integer[] delayMillis) {
            new Thread(new SplashDelayRunnable(SplashScreenActivity.this, delayMillis[0])).start();
            return null;
        }
    }

    @Override
    public final void onAdLoaded() {
        if (this.loadPending) {
            this.loadPending = false;
            new DelayTask().execute(delayMs);
        }
    }

    @Override
    public final void onAdShown() {
    }

    /**
     * finish removes this screen, so Back from SplashActivity does not return here.
     */
    public final void openSplashActivity() {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    /**
     * The name match is case-sensitive. Each case overwrites the stored provider of its type.
     */
    public final void loadAdProvider(String name, String id) {
        // An unknown name counts as a failed load, so the next provider is tried.
        switch (name) {
            case "startapp":
                StartAppAd startAppAd = new StartAppAd();
                this.startAppProvider = startAppAd;
                startAppAd.listener = this;
                startAppAd.load(this, id);
                break;
            case "admob":
                AdmobAd admobAd = new AdmobAd();
                this.admobProvider = admobAd;
                admobAd.listener = this;
                admobAd.load(this, id);
                break;
            case "appnext":
                AppnextAd appnextAd = new AppnextAd();
                this.appnextProvider = appnextAd;
                appnextAd.listener = this;
                appnextAd.load(this, id);
                break;
            default:
                // This call runs synchronously, so a run of unknown names recurses, advancing
                // providerIndex each time until a known name or the array end is reached.
                onAdFailedToLoad();
                break;
        }
    }

    @Override
    public final void onAdClosed() {
        openSplashActivity();
    }

    @Override
    public final void onAdFailedToLoad() {
        // Fall back to the next configured ad provider, or leave when none is left
        try {
            // The increment comes before the read because index 0 was already tried. With one
            // provider, the first failure reads index 1, throws, and opens SplashActivity.
            providerIndex++;
            loadAdProvider(providerNames[providerIndex], providerKeys[providerIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            openSplashActivity();
            e.printStackTrace();
        }
    }

    /**
     * Fetches and parses the remote configuration off the main thread. onPostExecute then decides
     * whether to show ads.
     */
    public final class ConfigFetchTask extends AsyncTask<String, Void, BlogEntity> {
        @Override
        public final BlogEntity doInBackground(String[] urls) {
            Connection connection;
            try {
                // A malformed URL makes connect throw, and the task yields null.
                connection = Jsoup.connect(urls[0]);
            } catch (Exception e) {
                Log.e("Configuration", String.valueOf(e.getMessage()));
                return null;
            }
            try {
                // The configuration JSON follows the "#JSONTAG#" marker in the page text
                String[] parts = connection.data("query", "JavaScript").userAgent("Chrome")
                        .ignoreContentType(true).timeout(10000).get().text().split("#JSONTAG#");
                Type type = new TypeToken<BlogEntity>() {}.getType();
                // A page without the marker leaves parts with one element, so index 1 throws and
                // null is returned.
                return new Gson().fromJson(parts[1], type);
            } catch (Exception e) {
                Log.e("Configuration", String.valueOf(e.getMessage()));
                return null;
            }
        }

        @Override
        public final void onPostExecute(BlogEntity blogEntity) {
            try {
                // A failed fetch (null) keeps any earlier saved configuration.
                String json = new Gson().toJson(blogEntity);
                if (blogEntity != null)
                    getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE).edit().putString("PREFERENCES", json).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With ads off, no entity, or an empty network or id list, go straight on.
            if (blogEntity != null && blogEntity.isActiveAds()) {
                // Both the network list and the id list must be non-null and non-empty before any
                // provider is tried.
                if (blogEntity.getInters() != null && !blogEntity.getInters().equals("") && blogEntity.getIntersId() != null && !blogEntity.getIntersId().equals("")) {
                    providerNames = blogEntity.getInters().split(",");
                    providerKeys = blogEntity.getIntersId().split(",");
                    try {
                        // A value of only commas, such as ",", splits into an empty array, so
                        // index 0 throws and the catch below opens SplashActivity.
                        loadAdProvider(providerNames[0], providerKeys[0]);
                        return;
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        openSplashActivity();
                        return;
                    }
                }
            }
            openSplashActivity();
        }
    }

    /**
     * Collects the names of interfaces that are up and checks them for tun0 or ppp0. If listing
     * fails, the names gathered so far are still checked.
     */
    public static boolean isVpnConnected() {
        ArrayList<String> interfaceNames = new ArrayList<>();
        try {
            Iterator<NetworkInterface> it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (it.hasNext()) {
                NetworkInterface networkInterface = it.next();
                if (networkInterface.isUp()) {
                    interfaceNames.add(networkInterface.getName());
                }
            }
        } catch (Exception e) {
            Log.e("UTIL", "isVPNConnected Network List exception");
        }
        return interfaceNames.contains("tun0") || interfaceNames.contains("ppp0");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        // The no-op callback means start-up does not wait for ad SDK initialization.
        MobileAds.initialize(this, new EmptyAdCallback());
        try {
            // The server URL is stored AES-encrypted and Base64-encoded in the resources
            byte[] keyBytes = getResources().getString(R.string.key_url).getBytes();
            String encryptedUrl = getResources().getString(R.string.server_url);
            byte[] decodedBytes = null;
            try {
                Cipher cipher = Cipher.getInstance("AES");
                // The key bytes come straight from a string resource.
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
                // If decryption fails, decodedBytes stays null, and the String constructor below
                // throws into the outer catch, which opens MainActivity.
                decodedBytes = cipher.doFinal(Base64.decode(encryptedUrl.getBytes(), Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A malformed decrypted address throws here and reaches the outer catch.
            URL url = new URL(new String(decodedBytes, Charset.forName("UTF-8")));
            if (isVpnConnected()) {
                // On this path the activity stays on the splash screen and never navigates.
                Toast.makeText(this, "There is an internet error connection. Please restart the app.", Toast.LENGTH_LONG).show();
            } else {
                try {
                    new ConfigFetchTask().execute(url.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    openSplashActivity();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike every other exit, this path skips SplashActivity and goes straight to
            // MainActivity.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }
}
