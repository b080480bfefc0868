/*
 * Runs the how-to screen. It loads a bundled HTML page and a Next button, and for non-premium
 * users with ads enabled in the stored settings it also shows a banner and preloads an
 * interstitial. The ad settings are a JSON string in the preferences, parsed into a BlogEntity.
 * Its comma-separated network lists drive two separate fallback chains: banners move on in
 * onBannerFailed through adNames/adIds, and interstitials move on in onInterstitialFailed through
 * networkNames/networkIds. showCurrentAd either shows the interstitial for the current network or
 * opens InstallActivity directly. Closing an interstitial opens InstallActivity and reloads the
 * chain from its first network.
 */
package com.obvovel.dollmcpe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.app.ui.HowToNextClickListener;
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
import com.obvovel.dollmcpe.database.Preferences;
import com.obvovel.dollmcpe.model.BlogEntity;

import java.lang.reflect.Type;

public class HowToActivity extends Activity implements AdCallback {

    /**
     * Interstitial network names and their ids, split from two comma lists so that index i of both
     * arrays belongs to the same network. Both stay null until startAdChain finds both lists
     * non-empty.
     */
    public String networkNames[];
    public String networkIds[];

    /**
     * Index of the interstitial network now loading or loaded. startAdChain resets it to 0 and
     * each failure moves it one step, so a value equal to networkNames.length means every network
     * has failed.
     */
    public int providerIndex = 0;

    /**
     * One slot per network, replaced each time initProvider loads that network. showCurrentAd
     * reads the slot named by networkNames[providerIndex].
     */
    public AdProvider startAppProvider;
    public AdProvider admobProvider;
    public AdProvider facebookProvider;
    public AdProvider appnextProvider;

    /**
     * Banner chain, built like the interstitial one but from the banners and bannersId lists.
     * adIndex only grows, so a failed banner network is never retried on this screen.
     */
    public String adNames[];
    public String adIds[];
    public int adIndex = 0;

    public BlogEntity blogEntity;
    /**
     * Read from the premium flag in the PREFERENCES file, which defaults to false when absent.
     * When true, neither ad chain is started here.
     */
    public boolean premium;

    public WebView webView;
    public Button nextButton;
    public RelativeLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_howto);

        webView = findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/howto.html");

        nextButton = findViewById(R.id.buttonNext);
        SharedPreferences prefs = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        premium = prefs.getBoolean("premium", false);

        nextButton.setOnClickListener(new HowToNextClickListener(this));

        adContainer = findViewById(R.id.relativeLayoutAd);

        // A failed read or parse falls back to an empty BlogEntity. Gson returns null for a null
        // or empty string, and the null check below covers that case.
        Type type = new TypeToken<BlogEntity>() {}.getType();
        Gson gson = new Gson();
        try {
            blogEntity = gson.fromJson(Preferences.readPreferences(this, "PREFERENCES"), type);
        } catch (Exception e) {
            blogEntity = new BlogEntity();
        }

        // When this condition fails, networkNames stays null, so showCurrentAd sends every Next
        // press straight to the install screen.
        if (blogEntity != null && blogEntity.isActiveAds() && !premium) {

            // The first interstitial is preloaded here, independently of the banner chain below.
            startAdChain();

            adIndex = 0;
            if (blogEntity.isActiveAds()) {
                if (blogEntity.getBanners() != null && !blogEntity.getBanners().equals("")
                        && blogEntity.getBannersId() != null && !blogEntity.getBannersId().equals("")) {
                    // Example: banners "admob,facebook" with ids "a1,f1" show admob with a1 first,
                    // then facebook with f1 after one failure. A list of only commas splits to an
                    // empty array, so index 0 throws and the banner area stays empty.
                    adNames = blogEntity.getBanners().split(",");
                    adIds = blogEntity.getBannersId().split(",");
                    try {
                        showAd(adNames[adIndex], adIds[adIndex]);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Creates and starts loading the interstitial for one network; an unknown name counts as a
     * failed load.
     */
    public final void initProvider(String network, String id) {
        switch (network) {
            case "startapp":
                startAppProvider = new StartAppProvider();
                startAppProvider.listener = HowToActivity.this;
                startAppProvider.loadInterstitial(HowToActivity.this, id);
                break;
            case "facebook":
                facebookProvider = new FacebookProvider();
                facebookProvider.listener = HowToActivity.this;
                facebookProvider.loadInterstitial(HowToActivity.this, id);
                break;
            case "admob":
                admobProvider = new AdmobProvider();
                admobProvider.listener = HowToActivity.this;
                admobProvider.loadInterstitial(HowToActivity.this, id);
                break;
            case "appnext":
                appnextProvider = new AppnextProvider();
                appnextProvider.listener = HowToActivity.this;
                appnextProvider.loadInterstitial(HowToActivity.this, id);
                break;
            default:
                // The recursion through onInterstitialFailed skips an unknown name at once. When
                // the unknown name is the last one, providerIndex ends past the array.
                onInterstitialFailed();
                break;
        }
    }

    public final void showAd(String network, String id) {
        // Unlike initProvider, there is no default branch here: an unknown banner name adds
        // nothing and does not move on to the next network.
        switch (network) {
            case "startapp":
                StartAppProvider startApp = new StartAppProvider();
                startApp.listener = this;
                View view = startApp.createBanner(this, id);
                adContainer.addView(view);
                break;
            case "facebook":
                FacebookProvider facebook = new FacebookProvider();
                facebook.listener = this;
                AdView adView = (AdView) facebook.createBanner(HowToActivity.this, id);
                adContainer.addView(adView);
                break;
            case "admob":
                AdmobProvider admob = new AdmobProvider();
                admob.listener = this;
                com.google.android.gms.ads.AdView admobView = (com.google.android.gms.ads.AdView) admob.createBanner(this, id);
                // Only the admob branch builds and sends its own request here. The listed id is
                // registered as a test device for that request.
                AdRequest.Builder builder = new AdRequest.Builder();
                builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                AdRequest adRequest = builder.build();
                admobView.loadAd(adRequest);
                adContainer.addView(admobView);
                break;
            case "appnext":
                AppnextProvider appnext = new AppnextProvider();
                appnext.listener = this;
                View layout = appnext.createBanner(this, id);
                adContainer.addView(layout);
        }
    }

    @Override
    public void onAdLoaded() {
        //Nothing
    }

    @Override
    public void onBannerFailed() {
        try {
            // The index is increased before it is read. After the last network fails, the lookup
            // throws and is caught, and no banner is shown.
            ++adIndex;
            showAd(adNames[adIndex], adIds[adIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the next interstitial network; once the list is used up, Next goes straight to the
     * install screen.
     */
    @Override
    public void onInterstitialFailed() {

        try {
            ++providerIndex;
            // After the last network fails, providerIndex equals networkNames.length and this
            // lookup throws. That end value is what makes showCurrentAd open the install screen.
            initProvider(networkNames[providerIndex], networkIds[providerIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialClosed() {
        // Navigation comes first. The chain then restarts at index 0, so a fresh interstitial is
        // loading should the user come back to this screen.
        openInstallScreen();
        startAdChain();
    }

    public final void startAdChain() {
        // The index is reset before splitting so each run starts with the first network. Null or
        // empty lists load nothing and leave networkNames as it was. Example: inters "," splits to
        // an empty array, index 0 throws, and the install screen opens at once, even when called
        // from onCreate.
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
                    openInstallScreen();
                }
            }
        } else {
            openInstallScreen();
        }
    }

    public final void openInstallScreen() {
        // Each call starts a new InstallActivity. This activity is not finished, so it stays
        // beneath it on the back stack.
        startActivity(new Intent(HowToActivity.this, InstallActivity.class));
    }

    // Shows the interstitial of the current network, or opens the next screen when ads are off or
    // the chain is missing or used up
    public static void showCurrentAd(HowToActivity activity) {
        if (activity.blogEntity != null && activity.blogEntity.isActiveAds()
                && activity.networkNames != null && activity.providerIndex < activity.networkNames.length) {

            String network = activity.networkNames[activity.providerIndex];

            switch (network) {
                case "startapp":
                    activity.startAppProvider.showInterstitial();
                    break;
                case "facebook":
                    activity.facebookProvider.showInterstitial();
                    break;
                case "admob":
                    activity.admobProvider.showInterstitial();
                    break;
                case "appnext":
                    activity.appnextProvider.showInterstitial();
                    break;
            }
        } else {
            activity.openInstallScreen();
        }
    }

    /**
     * These static accessors let code that holds only the activity read the premium flag or move
     * to the next screen.
     */
    public static boolean isPremium(HowToActivity activity) {
        return activity.premium;
    }

    public static void launchInstallScreen(HowToActivity activity) {
        activity.openInstallScreen();
    }

}
