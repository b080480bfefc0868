/*
 * Runs the launch screen: it loops a bundled video, connects to Google Play Billing to learn
 * whether the user holds the subscription, preloads an AdMob interstitial and a Unity Ads
 * interstitial, and downloads a JSON panel from a URL it first decrypts. The panel is kept in the
 * static field panel and saved to preferences, and it decides what the screen shows next: a
 * cross-promotion image, a subscribe offer whose close button appears after three seconds, or a
 * direct jump to MainActivity. The billing callbacks write the boolean premium in the PREFERENCES
 * file, and showAds and the panel handler read it; when it is set, ads are skipped. Most paths end
 * in startMainActivity, which finishes this activity, whether they come from an ad closing, a
 * purchase or an error.
 */
package com.obvovel.dollmcpe.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvovel.dollmcpe.MainActivity;
import com.obvovel.dollmcpe.R;
import com.obvovel.dollmcpe.database.CipherURL;
import com.obvovel.dollmcpe.database.Preferences;
import com.obvovel.dollmcpe.database.Security;
import com.obvovel.dollmcpe.model.JsonEntity;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Registers itself as the billing client's purchase listener, so the results of launchBillingFlow
 * arrive in onPurchasesUpdated.
 */
public class SplashActivity extends Activity implements PurchasesUpdatedListener {

    public static final String PREF_FILE = "MyPref";
    public static final String SUBSCRIBE_KEY = "subscribe";
    /**
     * Static, so doInBackground can fill it from a worker thread and showAds and the click
     * listeners can read it later; it stays null while no download has succeeded, which makes
     * showAds skip ads.
     */
    static JsonEntity panel;
    /**
     * Set only by loadListener once the Unity interstitial is ready; showAds uses the Unity ad
     * only when this is true and no AdMob ad is held.
     */
    boolean unityAdsLoaded = false;
    private VideoView videoView;
    private RelativeLayout relativeLayoutLoading;
    private RelativeLayout relativeLayoutSuscribe;
    private Button suscribeButton;
    private ImageView ivCloseSuscribe;
    private BillingClient billingClient;
    private TextView priceText;
    /**
     * Last price string reported by getPrice; null until that query answers.
     */
    private String price;


    /**
     * Holds the loaded AdMob ad; cleared when loading fails or as soon as the ad appears, so a
     * later showAds call falls back to Unity Ads or MainActivity instead of reusing it.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAdmob;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView; requesting them after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        Typeface minecrafter = Typeface.createFromAsset(getAssets(), "fonts/Minecrafter.ttf");

        relativeLayoutLoading = findViewById(R.id.relativeLayoutLoading);
        relativeLayoutSuscribe = findViewById(R.id.relativeLayoutSuscribe);
        ivCloseSuscribe = findViewById(R.id.ivCloseSuscribe);
        suscribeButton = findViewById(R.id.suscribeButton);
        priceText = findViewById(R.id.priceText);
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.bounce);
        // Attaches the bounce animation to the subscribe button so it plays when the view is
        // drawn.
        suscribeButton.setAnimation(animation);
        videoView = findViewById(R.id.videoView);

        // The video is addressed through an android.resource URI built from the package name and a
        // numeric resource identifier.
        Uri uri = Uri.parse("android.resource://"+getPackageName()+"/2131755010");
        videoView.setVideoURI(uri);
        videoView.start();
        // Loop the splash video
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();

            }
        });

        // Billing and both ad networks start loading while the panel downloads, so their results
        // can arrive while the splash is on screen; billing may itself leave for MainActivity if
        // it finds a valid subscription.
        initBillingProcessor();
        loadAdmobInterstitial();




        // The result of this load arrives in loadListener, which sets unityAdsLoaded on success.
        UnityAds.load(getString(R.string.unity_interstitial_id), loadListener);



        suscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subscribe();

            }
        });


        // The panel URL is stored encrypted in resources and decrypted with a key from resources;
        // any failure building the URL, including decryption, goes straight to MainActivity
        // through the outer catch.
        CipherURL cOutput = new CipherURL(getResources().getString(R.string.url_key));
        String sURL = getResources().getString(R.string.url);
        URL urlPanel = null;

        try {
            urlPanel = new URL(cOutput.Decrypt(sURL));

            // When a VPN interface is up, only a toast is shown: no download starts and nothing in
            // this branch leaves the splash.
            if (isVPNConnected()) {
                Toast.makeText(this, "There is an internet error connection. Please restart the app.", Toast.LENGTH_LONG).show();

            } else {

                try {
                    // Runs the download off the main thread; its onPostExecute picks the next
                    // screen.
                    new panelDownloader().execute(urlPanel.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    startMainActivity();
                }

            }
        } catch (Exception ex) {
            startMainActivity();
        }

    }


    /**
     * Collects the names of all network interfaces that are up and reports a VPN when one is named
     * tun0 or ppp0. If enumeration throws partway, the names gathered so far are still checked.
     * For example, with wlan0 and tun0 up it returns true; with only wlan0 and lo up it returns
     * false.
     */
    public static boolean isVPNConnected() {
        List<String> networkList = new ArrayList<>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp())
                    networkList.add(networkInterface.getName());
            }
        } catch (Exception ex) {
            Log.e("UTIL", "isVPNConnected Network List exception");
        }

        return networkList.contains("tun0") || networkList.contains("ppp0"); // VPN available
    }

    /**
     * Builds the intent with the application context and finishes this activity, so Back does not
     * return to the splash.
     */
    private void startMainActivity() {

        Intent goToMainActivity = new Intent(getApplicationContext(), MainActivity.class);

        startActivity(goToMainActivity);
        finish();

    }


    /**
     * Waits 4000 ms on a background thread, then calls showAds on the UI thread; TaskWait carries
     * out the delay.
     */
    private void showInterstitialWithDelay() {
        new TaskWait().execute(4000);
    }


    /**
     * The load is asynchronous, and interstitialAdmob stays null until onAdLoaded, so a showAds
     * call that runs earlier uses Unity Ads or goes straight to MainActivity.
     */
    private void loadAdmobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.admob_interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        interstitialAdmob = interstitialAd;
                        // These callbacks decide navigation after the ad: dismissal and a failure
                        // to show both continue to MainActivity.
                        interstitialAdmob.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("TAG", "The ad was dismissed.");
                                // Dismissal, or a failure to show, moves the user on from the
                                // splash.
                                startMainActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                                startMainActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // The reference is dropped as soon as the ad appears; dismissal
                                // still arrives on this same callback object.
                                interstitialAdmob = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAdmob = null;
                    }
                });
    }


    /**
     * Chooses what ends the splash. A premium user goes straight to MainActivity. Otherwise, when
     * the panel enables ads, a loaded AdMob ad is preferred over a loaded Unity ad, and with
     * neither ready the method moves on. When an ad is shown, the move to MainActivity happens
     * later, in that ad's dismissal, failure or completion callback. Any exception also falls
     * through to MainActivity.
     */
    private void showAds() {
        try {
            if (getSharedPreferences("PREFERENCES", MODE_PRIVATE).getBoolean("premium", false)) {
                startMainActivity();
            } else {
                // A null panel means no download or parse has succeeded, which is treated the same
                // as ads being disabled.
                if (panel != null && panel.isActiveAds()) {
                    if (interstitialAdmob != null) {
                        interstitialAdmob.show(SplashActivity.this);
                    } else if (unityAdsLoaded) {
                        UnityAds.show(SplashActivity.this, getString(R.string.unity_interstitial_id), new UnityAdsShowOptions(), showListener);
                    } else {
                        startMainActivity();
                    }

                } else {
                    startMainActivity();
                }

            }

        } catch (Exception e) {
            startMainActivity();
        }
    }


//----------------------------------------------------------------------------------------------------------------------------------------------------------//
//----------------------------------------------------------------------------------------------------------------------------------------------------------//
//------------------------------------------------------------------------ GOOGLE PLAY ---------------------------------------------------------------------//
//----------------------------------------------------------------------------------------------------------------------------------------------------------//
//----------------------------------------------------------------------------------------------------------------------------------------------------------//

    public void initBillingProcessor() {

        // Builds a client that reports purchases to onPurchasesUpdated and connects it; once
        // connected, it loads the price and checks existing subscriptions. A valid subscription
        // sets premium and leaves the splash at once; otherwise premium is cleared, so a lapsed
        // subscription stops counting. A failed setup only shows the placeholder price text.
        try {
            billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        billingClient.queryPurchasesAsync(QueryPurchasesParams
                                        .newBuilder()
                                        .setProductType(BillingClient.SkuType.SUBS)
                                        .build(),
                                new PurchasesResponseListener() {
                                    @Override
                                    public void onQueryPurchasesResponse(BillingResult p0, List<Purchase> p1) {

                                        // The price query runs on every successful connection,
                                        // whether or not a subscription is found.
                                        getPrice();

                                        // hasValidPurchase needs the subscription id, the
                                        // PURCHASED state and a valid signature, so a pending
                                        // purchase counts as not premium.
                                        if (hasValidPurchase(p1)) {
                                            // Acknowledges the purchase if needed; the
                                            // acknowledgement callback may recreate the activity.
                                            handlePurchases(p1);

                                            SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES", MODE_PRIVATE).edit();
                                            editor.putBoolean("premium", true);
                                            editor.apply();
                                            startMainActivity();

                                        } else {
                                            // Overwrites any earlier premium value, so the flag
                                            // follows what Play reports at each launch.
                                            SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES", MODE_PRIVATE).edit();
                                            editor.putBoolean("premium", false);
                                            editor.apply();
                                        }
                                    }

                                });
                    } else {
                        priceText.setText("Price not available" + getString(R.string.price_text));
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the purchase flow, reconnecting first when the client is not ready. A failed
     * reconnection leaves the splash for MainActivity and shows the billing debug message in a
     * toast.
     */
    public void subscribe() {
        if (billingClient.isReady()) {
            initiatePurchase();

        } else {

            // A fresh client replaces the old one and also reports to onPurchasesUpdated.
            billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult p0) {

                    if (p0.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        initiatePurchase();

                    } else {
                        startMainActivity();

                        Toast.makeText(getApplicationContext(), "Error " + p0.getDebugMessage(), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }
    }

    /**
     * Asks Play for the details of the single subscription id and writes its formatted price,
     * followed by the price_text suffix, into priceText. When the query fails or returns a null
     * list, nothing is written.
     */
    private void getPrice() {
        List<String> skuList = new ArrayList<>();
        skuList.add(getString(R.string.subscription_id));
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult p0, List<SkuDetails> p1) {
                // Each returned detail overwrites price and the label, so when there are several
                // details the last one wins.
                if (p0.getResponseCode() == BillingClient.BillingResponseCode.OK && p1 != null) {
                    for (SkuDetails skuDetails : p1) {
                        // Obtiene el precio de la suscripción
                        String price = skuDetails.getPrice();
                        // Imprime el precio en el registro de depuración
                        Log.d("SubscriptionPrice", "Price: " + price);
                        SplashActivity.this.price = price;

                        if (SplashActivity.this.price != null) {
                            priceText.setText(SplashActivity.this.price + getString(R.string.price_text));
                        } else {
                            priceText.setText("Price not available" + getString(R.string.price_text));
                        }
                    }
                }
            }
        });
    }


    /**
     * Checks that the device supports subscriptions, looks up the subscription details and
     * launches the Play purchase dialog. When subscriptions are unsupported, or the lookup returns
     * no details, it falls back to showAds so the user still leaves the splash; a lookup that ends
     * with a non-OK code does nothing.
     */
    private void initiatePurchase() {
        List<String> skuList = new ArrayList<>();
        skuList.add(getString(R.string.subscription_id));
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        BillingResult responseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult p0, List<SkuDetails> skuDetailsList) {
                    if (p0.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                if (skuDetails.getSku().equals(getString(R.string.subscription_id))) {
                                    // The flow is built from the list's first entry, and one flow
                                    // is launched for each entry whose id matches.
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                                    billingClient.launchBillingFlow(SplashActivity.this, billingFlowParams);
                                }
                            }
                        } else {

                            showAds();

                        }
                    }
                }
            });
        } else {
            showAds();
        }
    }


    //Method to process the purchase
    @Override
    public void onPurchasesUpdated(BillingResult p0, List<Purchase> p1) {
        // Receives the outcome of launchBillingFlow. A successful, correctly signed purchase sets
        // premium and leaves the splash. For ITEM_ALREADY_OWNED, owned subscriptions are queried
        // again and a valid one does the same. A cancellation or any other error is only logged,
        // and the splash stays as it is.
        if (p0.getResponseCode() == BillingClient.BillingResponseCode.OK && p1 != null) {

            // An OK result can still carry a purchase that is pending or fails the signature
            // check; in that case it is only logged here.
            if (hasValidPurchase(p1)) {
                SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES", MODE_PRIVATE).edit();
                editor.putBoolean("premium", true);
                editor.apply();
                startMainActivity();
            } else {
                Log.d("ERROR_BILLING", "Purchase error");
            }


        } else if (p0.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {

            // Asks Play again for the owned subscriptions; if none is valid, nothing happens.
            billingClient.queryPurchasesAsync(QueryPurchasesParams
                            .newBuilder()
                            .setProductType(BillingClient.SkuType.SUBS)
                            .build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                            if (hasValidPurchase(purchases)) {
                                SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES", MODE_PRIVATE).edit();
                                editor.putBoolean("premium", true);
                                editor.apply();
                                startMainActivity();
                            }
                        }
                    });

            // Usuario ya está suscrito
            // Realiza la lógica correspondiente, como redirigir a la actividad de contenido premium
        } else if (p0.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d("ERROR_BILLING", "Purchase canceled");


        } else {
            Log.d("ERROR_BILLING", "Purchase error");

        }

    }

    /**
     * Handles each purchase of the subscription id, compared against the lowercased resource id. A
     * PURCHASED entry with a valid signature sets premium and is acknowledged if needed; a PENDING
     * or UNSPECIFIED_STATE entry clears premium. A PURCHASED entry whose signature check fails
     * ends the loop at once, so later purchases in the list are not examined.
     */
    void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(getString(R.string.subscription_id).toLowerCase()) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES", MODE_PRIVATE).edit();
                if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    // Invalid purchase
                    return;
                }
                editor.putBoolean("premium", true);
                editor.apply();

                // Acknowledge the purchase
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
                } else {

                    if (!getSharedPreferences("PREFERENCES", MODE_PRIVATE).getBoolean("premium", false)) {
                        editor.putBoolean("premium", true);
                        editor.apply();

                        recreate();

                    }
                }
            } else if (purchase.getSkus().contains(getString(R.string.subscription_id).toLowerCase()) && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES", MODE_PRIVATE).edit();
                editor.putBoolean("premium", false);
                editor.apply();
            } else if (purchase.getSkus().contains(getString(R.string.subscription_id).toLowerCase()) && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES", MODE_PRIVATE).edit();
                editor.putBoolean("premium", false);
                editor.apply();
            }
        }
    }

    /**
     * Returns true as soon as one purchase of the subscription id is PURCHASED and passes the
     * signature check; a null or empty list gives false. For example, a list holding one PENDING
     * purchase and then one correctly signed PURCHASED purchase returns true on the second.
     */
    private boolean hasValidPurchase(List<Purchase> purchases) {
        if (purchases == null) {
            return false;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(getString(R.string.subscription_id).toLowerCase())
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Verifies the purchase JSON against its signature using the license key from resources; an
     * IOException from Security is treated as an invalid signature.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            return Security.verifyPurchase(getString(R.string.license_key), signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }

    //Acknowledge the purchase
    AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult p0) {
            // On a successful acknowledgement, premium is set and recreate reruns onCreate, which
            // starts billing, the ad loads and the panel download again.
            if (p0.getResponseCode() == BillingClient.BillingResponseCode.OK) {


                SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES", MODE_PRIVATE).edit();
                editor.putBoolean("premium", true);
                editor.apply();
                recreate();

            }
        }
    };


    @Override
    public void onDestroy() {
        // Closes the billing connection when the activity goes away; a failure there is only
        // printed, so super.onDestroy still runs.
        try {
            if (billingClient != null) {
                billingClient.endConnection();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


//----------------------------------------------------------------------------------------------------------------------------------------------------------//
//----------------------------------------------------------------------------------------------------------------------------------------------------------//
//------------------------------------------------------------------------ UNITY ---------------------------------------------------------------------------//
//----------------------------------------------------------------------------------------------------------------------------------------------------------//
//----------------------------------------------------------------------------------------------------------------------------------------------------------//


    private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            // Only a successful load enables the Unity fallback in showAds; a failed load leaves
            // unityAdsLoaded false.
            unityAdsLoaded = true;
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);

        }
    };

    /**
     * A failed show and a completed show both continue to MainActivity, as the AdMob callbacks do;
     * the start and click events are only logged.
     */
    private IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            Log.e("UnityAdsExample", "Unity Ads failed to show ad for " + placementId + " with error: [" + error + "] " + message);
            startMainActivity();
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            Log.v("UnityAdsExample", "onUnityAdsShowStart: " + placementId);
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            Log.v("UnityAdsExample", "onUnityAdsShowClick: " + placementId);
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            Log.v("UnityAdsExample", "onUnityAdsShowComplete: " + placementId);
            startMainActivity();

        }
    };



//----------------------------------------------------------------------------------------------------------------------------------------------------------//
//----------------------------------------------------------------------------------------------------------------------------------------------------------//
//-------------------------------------------------------------------------- TASKS -------------------------------------------------------------------------//
//----------------------------------------------------------------------------------------------------------------------------------------------------------//
//----------------------------------------------------------------------------------------------------------------------------------------------------------//


    private class panelDownloader extends AsyncTask<String, String, JsonEntity> {
        @Override
        protected JsonEntity doInBackground(String... params) {

            // Fetches the panel URL with jsoup, ignoring the content type so a JSON body is
            // accepted and waiting up to 10000 ms, then parses the page text into a JsonEntity
            // with Gson. The static panel is written from this worker thread before being
            // returned; any network or parse error returns null and leaves panel unchanged.
            try {

                Document document =
                        Jsoup.connect(params[0])
                                .data("query", "JavaScript")
                                .userAgent("Firefox")
                                .ignoreContentType(true).timeout(10000).get();

                Type type = new TypeToken<JsonEntity>() {
                }.getType();

                panel = new Gson().fromJson(document.text(), type);

                return panel;
            } catch (Exception e) {
                return null;
            }

        }

        @Override
        protected void onPostExecute(JsonEntity jsonEntity) {
            super.onPostExecute(jsonEntity);


            try {
                // The result is serialized and saved under PREFERENCES even when it is null, since
                // Gson writes a null entity as the text null.
                Gson gson = new Gson();
                String panelToJson = gson.toJson(jsonEntity);

                Preferences.savePreferences(SplashActivity.this, "PREFERENCES", panelToJson);


            } catch (Exception e) {
                e.printStackTrace();
            }


            // A non-empty cross package switches to the cross-promotion view: the remote image
            // replaces the background, tapping it opens the store page, and closing it restores
            // the background, shows the subscribe layout and starts the delayed ad.
            if (jsonEntity != null && jsonEntity.getCrossPackage().length() > 0) {
                relativeLayoutLoading.setVisibility(View.GONE);
                relativeLayoutSuscribe.setVisibility(View.GONE);
                final ImageView closeCross = findViewById(R.id.ivCloseCross);
                final ImageView imageCross = findViewById(R.id.ivBackground);
                // Reads panel rather than jsonEntity; after a successful download both refer to
                // the same object, because doInBackground returns panel.
                Picasso.get().load(panel.getCrossImage()).into(imageCross);
                final ImageView adImageCross = findViewById(R.id.ivAd);
                closeCross.setVisibility(View.VISIBLE);
                adImageCross.setVisibility(View.VISIBLE);

                imageCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            // Tries the Play Store app's market scheme first; if no activity can
                            // handle it, the catch opens the web store page for the same package.
                            Uri uri = Uri.parse("market://details?id=" + panel.getCrossPackage());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);

                        } catch (Exception e) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + panel.getCrossPackage());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                });

                closeCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeCross.setVisibility(View.GONE);
                        adImageCross.setVisibility(View.GONE);
                        Picasso.get().load(R.drawable.background).into(imageCross);
                        relativeLayoutSuscribe.setVisibility(View.VISIBLE);
                        showInterstitialWithDelay();
                    }
                });

            } else if (panel != null) {

                // Reached when there is no cross-promotion package. Because panel is static and a
                // failed download leaves it unchanged, it can still hold an earlier panel here
                // even when jsonEntity is null.
                if (!panel.getTextSuscribe().isEmpty()) {
                    System.out.println("PRECIO " + price);
                    relativeLayoutLoading.setVisibility(View.GONE);
                    relativeLayoutSuscribe.setVisibility(View.VISIBLE);
                    if (panel != null) {
                        suscribeButton.setText(panel.getTextSuscribe());
                    }

                    // A premium user sees the loading layout instead of the offer, and showAds
                    // then goes straight to MainActivity after the 4000 ms wait.
                    if (getSharedPreferences("PREFERENCES", MODE_PRIVATE).getBoolean("premium", false)) {
                        showInterstitialWithDelay();
                        relativeLayoutLoading.setVisibility(View.VISIBLE);
                        relativeLayoutSuscribe.setVisibility(View.GONE);
                    }

                    // The close button is made visible after 3000 ms; the one-second ticks are
                    // only logged.
                    new CountDownTimer(3000, 1000) {
                        @Override
                        public void onTick(long l) {
                            Log.d("TAG", "Cuenta atras " + l);
                        }

                        @Override
                        public void onFinish() {
                            ivCloseSuscribe.setVisibility(View.VISIBLE);
                            Log.d("VISIVILITY", "Estado " + ivCloseSuscribe.getVisibility());
                        }
                    }.start();


                    // Closing the offer hides the video, shows the loading layout and starts the
                    // 4000 ms wait before showAds.
                    ivCloseSuscribe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            videoView.setVisibility(View.GONE);
                            relativeLayoutLoading.setVisibility(View.VISIBLE);
                            relativeLayoutSuscribe.setVisibility(View.GONE);
                            showInterstitialWithDelay();
                        }
                    });

                } else {

                    // An empty subscribe text means there is no offer to show, so the splash ends
                    // at once.
                    startMainActivity();
                }


            } else {
                // Neither the download nor any earlier run produced a panel, so the splash ends
                // without ads or an offer.
                startMainActivity();

            }
        }
    }


    /**
     * Provides the delay for showInterstitialWithDelay. doInBackground starts a plain thread that
     * sleeps for the given milliseconds and then posts showAds to the UI thread, so the task
     * itself returns at once and the wait runs on that extra thread. If the sleep throws, the
     * exception is printed and showAds still runs, only sooner.
     */
    private class TaskWait extends AsyncTask<Integer, String, String> {

        @Override
        protected String doInBackground(Integer... integers) {

            // The first argument is the wait in milliseconds; showInterstitialWithDelay passes
            // 4000.
            final int miliseconds = integers[0];

            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        Thread.sleep(miliseconds);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAds();
                        }
                    });

                }
            }).start();

            return null;
        }
    }







}
