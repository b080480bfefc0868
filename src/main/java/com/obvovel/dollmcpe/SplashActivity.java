/*
 * Runs the app's launch screen: it sets up the ad and billing libraries, decrypts a config URL
 * from string resources and, unless a VPN interface is up, fetches a remote config on a background
 * task. The fetched BlogEntity decides what follows: a full-screen promotion for another app, or a
 * countdown plus, for users flagged premium, a chain of interstitial providers tried in the
 * configured order. Ad callbacks walk that chain through initProvider and onAdFailed using
 * adIndex. Closing an ad, running out of providers or completing a purchase ends in MainActivity.
 */
package com.obvovel.dollmcpe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.splash.AdImageClickListener;
import app.ui.splash.CloseAdClickListener;
import app.ui.splash.CloseSubscribeClickListener;
import app.ui.splash.DelayRunnable;
import app.ui.splash.SplashCountdownTimer;
import app.ui.splash.SubscribeClickListener;
import app.ui.splash.ads.AdMobInterstitial;
import app.ui.splash.ads.AppNextInterstitial;
import app.ui.splash.ads.FacebookInterstitial;
import app.ui.splash.ads.InterstitialListener;
import app.ui.splash.ads.InterstitialProvider;
import app.ui.splash.ads.StartAppInterstitial;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvovel.dollmcpe.model.BlogEntity;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.lang.reflect.Type;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.jsoup.Jsoup;

public class SplashActivity extends Activity implements BillingProcessor.IBillingHandler, InterstitialListener {

    public RelativeLayout loadingLayout;
    public RelativeLayout subscribeLayout;
    public ImageView closeImage;
    public Button subscribeButton;
    public TextView premiumText;
    public BillingProcessor billingProcessor;
    public InterstitialProvider facebookAd;
    public InterstitialProvider adMob;
    public InterstitialProvider startAppAd;
    public InterstitialProvider appNextAd;
    /**
     * Cleared by the first onAdLoaded so that at most one DelayTask is ever started.
     */
    public boolean delayPending = true;
    /**
     * Provider names split from the config's comma list; they pair by position with adIds, and
     * adIndex points at the pair being loaded.
     */
    public String[] adProviders;
    public int adIndex = 0;

    /**
     * Set on ConfigTask's background thread when a fetch parses, and read later by onPostExecute
     * for the image URL; stays null until then.
     */
    public static BlogEntity blogEntity;
    /**
     * Wait in milliseconds handed to DelayTask once an interstitial has loaded.
     */
    public static final Integer DELAY_MILLIS = 2000;

    /**
     * Static accessors that hand a given activity's views and ad state to callers holding only the
     * activity reference.
     */
    public static RelativeLayout getLoadingLayout(SplashActivity activity) {
        return activity.loadingLayout;
    }

    public static RelativeLayout getSubscribeLayout(SplashActivity activity) {
        return activity.subscribeLayout;
    }

    public static ImageView getCloseImage(SplashActivity activity) {
        return activity.closeImage;
    }

    public static String[] getAdProviders(SplashActivity activity) {
        return activity.adProviders;
    }

    public static int getAdIndex(SplashActivity activity) {
        return activity.adIndex;
    }

    /**
     * Reports a VPN when an interface named tun0 or ppp0 is up. Only interfaces that are up count;
     * if listing fails, the names gathered so far are checked, so an early error returns false.
     */
    public static boolean isVpnConnected() {
        List<String> netInterfaces = new ArrayList<String>();
        try {
            List<NetworkInterface> networkInterfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaceList) {
                if (networkInterface.isUp())
                    netInterfaces.add(networkInterface.getName());
            }
        } catch (Exception ex) {
            Log.e("UTIL", "isVPNConnected Network List exception");
        }
        return netInterfaces.contains("tun0") || netInterfaces.contains("ppp0");
    }

    /**
     * finish() takes the splash off the back stack, so Back from MainActivity does not return
     * here.
     */
    public final void openMainActivity() {
        Context context = getApplicationContext();
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing library gets first claim on each result; only results it does not handle
        // reach the default path.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window feature and flags are set before super.onCreate and setContentView, since
        // requestWindowFeature must come before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        String startAppId = getResources().getString(R.string.startapp_id);
        // StartApp is initialised with its own splash turned off; the other ad SDKs and billing
        // are initialised before any provider can be loaded in initProvider.
        StartAppSDK.init(this, startAppId, true);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_splash);

        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this);

        billingProcessor = new BillingProcessor(this, getResources().getString(R.string.license_key), this);
        billingProcessor.initialize();

        // The custom font asset styles the premium text and subscribe button; the button's clicks
        // go to SubscribeClickListener.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Minecrafter.ttf");
        loadingLayout = findViewById(R.id.relativeLayoutLoading);
        subscribeLayout = findViewById(R.id.relativeLayoutSuscribe);
        closeImage = findViewById(R.id.ivCloseSuscribe);
        subscribeButton = findViewById(R.id.suscribeButton);
        premiumText = findViewById(R.id.premiumVersionTextView);
        premiumText.setTypeface(custom_font);
        subscribeButton.setTypeface(custom_font);
        subscribeButton.setOnClickListener(new SubscribeClickListener(this));
        byte[] decodedBytes = null;

        try {
            // The AES key is the raw bytes of one string resource and the ciphertext is the Base64
            // text of another; the decrypted bytes are read as UTF-8 to give the config URL.
            byte[] keyStringBytes = getResources().getString(R.string.key_url).getBytes();
            String encryptedString = getResources().getString(R.string.server_url);
            try {
                Cipher c = Cipher.getInstance("AES");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyStringBytes, "AES"));
                decodedBytes = c.doFinal(Base64.decode(encryptedString.getBytes(), Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Charset UTF8_CHARSET = Charset.forName("UTF-8");
            String decodedURL = new String(decodedBytes, UTF8_CHARSET);

            // A malformed URL also lands in the outer catch and goes straight to MainActivity.
            URL appConfigURL = new URL(decodedURL);
            // With a VPN up only the toast is shown: no config is fetched and the activity stays
            // on the splash.
            if (isVpnConnected()) {
                Toast.makeText(this, "There is an internet error connection. Please restart the app.", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // The fetch runs off the main thread; an exception while starting it falls
                    // back to MainActivity.
                    new ConfigTask().execute(appConfigURL.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    openMainActivity();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Context context = getApplicationContext();
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Release the billing service connection
        if (billingProcessor != null) {
            billingProcessor.release();
        }

        super.onDestroy();
    }

    /**
     * Restored purchases and billing readiness need no action; the premium flag is written only on
     * a new purchase.
     */
    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onProductPurchased(String productID, TransactionDetails details) {
        // Only the configured subscription id sets the premium flag, but any completed purchase
        // leads to MainActivity.
        if (productID.equals(getResources().getString(R.string.subscription_id))) {
            SharedPreferences.Editor editor = getSharedPreferences(("PREFERENCES"), Context.MODE_PRIVATE).edit();
            editor.putBoolean("premium", true);
            editor.apply();
        }
        openMainActivity();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Billing errors are only logged; the splash flow carries on.
        Log.d("ERROR_BILLING", String.valueOf(errorCode));
    }

    @Override
    public void onAdLoaded() {
        // Starts the post-load wait once: the first load hands 2000 to DelayTask and clears
        // delayPending, so later loads start nothing.
        if (delayPending) {
            delayPending = false;
            new DelayTask().execute(DELAY_MILLIS);
        }

    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onAdFailed() {
        // Moves to the next provider in order. Example: providers admob,facebook with ids a,b;
        // admob fails, adIndex becomes 1 and facebook loads with b; if that fails too, index 2 is
        // out of bounds and MainActivity opens. An id list shorter than the provider list ends the
        // chain early the same way.
        try{
            adIndex++;
            initProvider(adProviders[adIndex], adIds[adIndex]);
        }catch (ArrayIndexOutOfBoundsException e){
            openMainActivity();
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClosed() {
        // Dismissing an interstitial ends the splash.
        openMainActivity();
    }

    /**
     * Provider ids from the config's intersId list, paired by index with adProviders.
     */
    public String[] adIds;

    /**
     * Null or ad-disabled config, or one with no interstitials or ids, goes straight to
     * MainActivity.
     */
    public final void handleEntity(BlogEntity entity) {
        if(entity != null && entity.isActiveAds()){
            if(entity.getInters()!=null && !entity.getInters().equals("") && entity.getIntersId() != null && !entity.getIntersId().equals("")){
                // A value such as "," splits into an empty array, so index 0 throws and the catch
                // below opens MainActivity.
                adProviders = entity.getInters().split(",");
                adIds = entity.getIntersId().split(",");
                try {
                    initProvider(adProviders[0],adIds[0]);
                }catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                    openMainActivity();
                }
            } else {
                openMainActivity();
            }
        }
        else {
            openMainActivity();
        }
    }

    /**
     * An unknown provider name matches no case and counts as a failed load, so the next provider
     * is tried.
     */
    public final void initProvider(String provider, String providerId){
        // The name is mapped to a number, then to a provider class; each new instance is kept in
        // its own field so showAd can later call show on it, with this activity as its listener.
        int provid = -1;
        switch (provider){
            case "facebook":
                provid = 0;
                break;
            case "admob":
                provid = 1;
                break;
            case "appnext":
                provid = 2;
                break;
            case "startapp":
                provid = 3;
                break;
        }
        switch (provid){
            case 0:
                facebookAd = new FacebookInterstitial();
                facebookAd.listener = this;
                facebookAd.load(this,providerId);
                break;
            case 1:
                adMob = new AdMobInterstitial();
                adMob.listener = this;
                adMob.load(this,providerId);
                break;
            case 2:
                appNextAd = new AppNextInterstitial();
                appNextAd.listener = this;
                appNextAd.load(this,providerId);
                break;
            case 3:
                startAppAd = new StartAppInterstitial();
                startAppAd.listener = this;
                startAppAd.load(this,providerId);
                break;
            // Calling onAdFailed here advances adIndex, so unknown names are skipped one by one
            // until a known one or the end of the list.
            default:
                onAdFailed();
        }
    }

    /**
     * Shows the instance that initProvider stored for that name; an unknown name shows nothing.
     */
    public final void showAd(String provider){
        int provid = -1;
        switch (provider){
            case "facebook":
                provid = 0;
                break;
            case "admob":
                provid = 1;
                break;
            case "appnext":
                provid = 2;
                break;
            case "startapp":
                provid = 3;
                break;
        }
        switch (provid){
            case 0:
                facebookAd.show();
                break;
            case 1:
                adMob.show();
                break;
            case 2:
                appNextAd.show();
                break;
            case 3:
                startAppAd.show();
                break;
        }
    }




    /**
     * The wait is handed with the activity to a DelayRunnable on a fresh thread, so doInBackground
     * returns at once.
     */
    public class DelayTask extends AsyncTask<Integer, Void, Void> {
        @Override
        public Void doInBackground(Integer... durationMillis) {

            new Thread(new DelayRunnable(SplashActivity.this, durationMillis[0])).start();
            return null;
        }
    }

    /**
     * Downloads and parses the remote config in the background, then picks the screen on the main
     * thread.
     */
    public class ConfigTask extends AsyncTask<String, Void, BlogEntity> {

        @Override
        public BlogEntity doInBackground(String... strings) {
            BlogEntity entity;
            try {
                // Fetch the configuration page; the JSON follows the #JSONTAG# marker
                // The page text is split on the marker and the part after the first marker is
                // parsed. A page without the marker throws, and the result becomes null.
                String json = Jsoup.connect(strings[0]).data("query", "JavaScript")
                        .userAgent("Chrome").ignoreContentType(true).timeout(10000).get().text()
                        .split("#JSONTAG#")[1];
                // The parsed config is stored in the static field first, so the UI code can later
                // read the image URL from it.
                Type entityType = new TypeToken<BlogEntity>() {}.getType();
                SplashActivity.blogEntity = new Gson().fromJson(json, entityType);
                entity = SplashActivity.blogEntity;
            } catch (Exception e) {
                // Any network, marker or parse error is logged and yields null, which
                // onPostExecute treats as no config.
                Log.e("Configuration", String.valueOf(e.getMessage()));
                entity = null;
            }
            return entity;
        }

        @Override
        public void onPostExecute(final BlogEntity entity) {
            // The config is cached as JSON under "PREFERENCES" in a file named after the app; a
            // failed fetch (null) keeps the earlier one. This is a different file from the
            // "PREFERENCES" file that holds the premium flag.
            try {
                Gson gson = new Gson();
                String json = gson.toJson(entity);
                SharedPreferences prefs2 = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs2.edit();
                if (entity != null)
                    editor.putString("PREFERENCES", json);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
           // A non-empty package name switches to a promotion screen: both layouts are hidden, the
           // config's image is loaded into the background, and the cross and ad image are made
           // visible.
           if(entity != null && entity.getAppPackageName().length() > 0){
               getLoadingLayout(SplashActivity.this).setVisibility(View.GONE);
               getSubscribeLayout(SplashActivity.this).setVisibility(View.GONE);

               final ImageView closeCrossImage = findViewById(R.id.ivCloseCross);
               ImageView backgroundImage = findViewById(R.id.ivBackground);
               Picasso.get().load( SplashActivity.blogEntity.getAppImageUrl()).into(backgroundImage, null);
               final ImageView ad = findViewById(R.id.ivAd);
               closeCrossImage.setVisibility(View.VISIBLE);
               ad.setVisibility(View.VISIBLE);

               // Taps on the image go to AdImageClickListener with the config; the cross is wired
               // to CloseAdClickListener with the cross, ad and background views.
               backgroundImage.setOnClickListener(new AdImageClickListener(SplashActivity.this,entity));

               closeCrossImage.setOnClickListener(new CloseAdClickListener(SplashActivity.this,closeCrossImage,ad,backgroundImage));
           } else {
               // Otherwise the premium flag in the "PREFERENCES" file decides whether the
               // interstitial chain starts; it is false unless onProductPurchased set it. A null
               // entity passed on here makes handleEntity open MainActivity.
               SharedPreferences prefs = getSharedPreferences(("PREFERENCES"), Context.MODE_PRIVATE);
               boolean isPremium = prefs.getBoolean(("premium"), false);

               if (isPremium) {
                   showEntity(SplashActivity.this, entity);
                   getLoadingLayout(SplashActivity.this).setVisibility(View.VISIBLE);
               }

               // The countdown runs for 3000 ms with a 1000 ms tick whether or not ads were
               // started.
               new SplashCountdownTimer(SplashActivity.this, 3000L, 1000L).start();

               // The close icon's listener gets the entity, which may be null on this path.
               getCloseImage(SplashActivity.this).setOnClickListener(new CloseSubscribeClickListener(SplashActivity.this, entity));
           }
        }
    }

    /**
     * Static bridges that start the ad chain or show a loaded ad by provider name for callers
     * holding only the activity.
     */
    public static void showEntity(SplashActivity activity, BlogEntity entity) {
        activity.handleEntity(entity);
    }

    public static void startAdByName(SplashActivity activity, String name) {
        activity.showAd(name);
    }
}
