package com.obvovel.dollmcpe;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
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
 * Splash screen that fetches a remote configuration and then tries the listed ad networks in
 * order. Any of these paths ends by opening SplashActivity or MainActivity: failure, no ads, or
 * the ad closing.
 */
public class SplashScreenActivity extends Activity implements AdListener {

    public static final Integer delayMs = 2000;

    /**
     * Cleared on the first successful load so that a second onAdLoaded callback cannot start
     * another delay.
     */
    public boolean loadPending = true;
    public String[] providerNames;
    public String[] providerKeys;
    /**
     * Position in providerNames and providerKeys. The two arrays are matched by index.
     */
    public int providerIndex = 0;

    public AppnextAd appnextProvider;
    public AdmobAd admobProvider;
    public StartAppAd startAppProvider;

    public final class DelayTask extends AsyncTask<Integer, Void, Object> {
        @Override // android.os.AsyncTask
        public final Object doInBackground(Integer[] numArr) {
            int intValue = numArr[0].intValue();
            // The delay runs on a separate thread. The task itself returns at once.
            new Thread(new SplashDelayRunnable(SplashScreenActivity.this, intValue)).start();
            return null;
        }
    }

    @Override // AdListener
    public final void onAdLoaded() {
        if (this.loadPending) {
            this.loadPending = false;
            new DelayTask().execute(delayMs);
        }
    }

    @Override // AdListener
    public final void onAdShown() {
    }

    public final void openSplashActivity() {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    public final void loadAdProvider(String name, String id) {
        name.getClass();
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
                onAdFailedToLoad();
                break;
        }
    }

    @Override // AdListener
    public final void onAdClosed() {
        openSplashActivity();
    }

    @Override // AdListener
    public final void onAdFailedToLoad() {
        // Fall back to the next configured ad provider, or leave when none is left
        try {
            int i = this.providerIndex + 1;
            this.providerIndex = i;
            // Advance before loading. With "admob,startapp", a first failure moves the index from
            // 0 to 1 and loads startapp.
            loadAdProvider(this.providerNames[i], this.providerKeys[i]);
        } catch (ArrayIndexOutOfBoundsException e) {
            openSplashActivity();
            e.printStackTrace();
        }
    }

    public final class ConfigFetchTask extends AsyncTask<String, Void, Object> {
        @Override // android.os.AsyncTask
        public final Object doInBackground(String[] strArr) {
            Connection connection;
            try {
                // A failed connection setup returns null, and onPostExecute then opens
                // SplashActivity.
                connection = Jsoup.connect(strArr[0]);
            } catch (Exception e) {
                Log.e("Configuration", String.valueOf(e.getMessage()));
                return null;
            }
            try {
                // The configuration JSON follows the "#JSONTAG#" marker in the page text
                String[] strArr3 = connection.data("query", "JavaScript").userAgent("Chrome")
                        .ignoreContentType(true).timeout(10000).get().text().split("#JSONTAG#");
                Type type = new TypeToken<BlogEntity>() {}.getType();
                // A page without the marker leaves strArr3 with one element, so index 1 throws and
                // null is returned.
                BlogEntity blogEntity = (BlogEntity) new Gson().fromJson(strArr3[1], type);
                return blogEntity;
            } catch (Exception e) {
                Log.e("Configuration", String.valueOf(e.getMessage()));
                return null;
            }
        }

        @Override // android.os.AsyncTask
        public final void onPostExecute(Object obj) {
            BlogEntity blogEntity = (BlogEntity) obj;
            try {
                // A failed fetch (null) keeps any earlier saved configuration.
                String strF = new Gson().toJson(blogEntity);
                if (blogEntity != null)
                    SplashScreenActivity.this.getSharedPreferences(SplashScreenActivity.this.getString(R.string.app_name), 0).edit().putString("PREFERENCES", strF).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With ads off, no entity, or an empty network or id list, go straight on.
            if (blogEntity != null && blogEntity.isActiveAds()) {
                if (blogEntity.getInters() != null && !blogEntity.getInters().equals("") && blogEntity.getIntersId() != null && !blogEntity.getIntersId().equals("")) {
                    SplashScreenActivity.this.providerNames = blogEntity.getInters().split(",");
                    // Split on commas. If there are fewer ids than names, the fallback in
                    // onAdFailedToLoad ends early.
                    SplashScreenActivity.this.providerKeys = blogEntity.getIntersId().split(",");
                    try {
                        SplashScreenActivity.this.loadAdProvider(SplashScreenActivity.this.providerNames[0], SplashScreenActivity.this.providerKeys[0]);
                        return;
                    } catch (ArrayIndexOutOfBoundsException e2) {
                        e2.printStackTrace();
                        SplashScreenActivity.this.openSplashActivity();
                        return;
                    }
                }
            }
            SplashScreenActivity.this.openSplashActivity();
        }
    }

    public static boolean isVpnConnected() {
        ArrayList arrayList = new ArrayList();
        // An exception while listing interfaces gives an empty list, which counts as no VPN.
        try {
            Iterator it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (it.hasNext()) {
                NetworkInterface networkInterface = (NetworkInterface) it.next();
                if (networkInterface.isUp()) {
                    arrayList.add(networkInterface.getName());
                }
            }
        } catch (Exception unused) {
            Log.e("UTIL", "isVPNConnected Network List exception");
        }
        // Only interfaces that are up count. The check looks for the exact names "tun0" or "ppp0".
        return arrayList.contains("tun0") || arrayList.contains("ppp0");
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setSoftInputMode(3);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_splash_screen);
        MobileAds.initialize(this, new EmptyAdCallback());
        try {
            // The server URL is stored AES-encrypted and Base64-encoded in the resources
            byte[] bytes = getResources().getString(R.string.key_url).getBytes();
            String string = getResources().getString(R.string.server_url);
            byte[] bArr = null;
            try {
                Cipher cipher = Cipher.getInstance("AES");
                // Mode 2 is Cipher.DECRYPT_MODE. The key bytes come straight from a string
                // resource.
                cipher.init(2, new SecretKeySpec(bytes, "AES"));
                // If decryption fails, bArr stays null, and the String constructor below throws
                // into the outer catch, which opens MainActivity.
                bArr = cipher.doFinal(Base64.decode(string.getBytes(), 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            URL url = new URL(new String(bArr, Charset.forName("UTF-8")));
            // With a VPN active, only a toast is shown. Nothing is fetched and no activity
            // follows.
            if (isVpnConnected()) {
                Toast.makeText(this, "There is an internet error connection. Please restart the app.", 1).show();
            } else {
                try {
                    new ConfigFetchTask().execute(url.toString());
                } catch (Exception e2) {
                    e2.printStackTrace();
                    openSplashActivity();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }
}
