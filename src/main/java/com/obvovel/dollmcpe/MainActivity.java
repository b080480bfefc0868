/*
 * Shows a local HTML page with a Next button and, unless the stored premium flag is set, runs two
 * ad chains read from a JSON config kept in preferences. The config's comma-separated interstitial
 * and banner lists are split into network-name and ad-ID arrays paired by position. An index walks
 * each list: a load starts at index 0 and each failure callback moves to the next entry.
 * Interstitial callbacks drive navigation, since closing an ad opens HowToActivity and then
 * reloads the chain from the start, while showCurrentAd falls back to opening HowToActivity when
 * no chain is usable.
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

import base.app.support.NextClickListener;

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

public class MainActivity extends Activity implements AdCallback {
    public WebView webView;
    public Button nextButton;

    public AdProvider appnextProvider;
    public AdProvider startAppProvider;
    public AdProvider facebookProvider;
    public AdProvider admobProvider;

    public BlogEntity blogEntity;
    /**
     * Interstitial chain: primaryNetworks[i] pairs with primaryAdIds[i], and primaryIndex is the
     * entry currently loaded or shown. Both arrays stay null when the config lacks either list.
     */
    public String[] primaryNetworks;
    public String[] primaryAdIds;
    public int primaryIndex = 0;

    // banner
    public String[] secondaryNetworks;
    /**
     * Banner chain, paired by position the same way; secondaryIndex points at the banner entry
     * last tried.
     */
    public String[] secondaryAdIds;
    public int secondaryIndex = 0;

    /**
     * Read once in onCreate; when true, no ad chain is set up at all.
     */
    public boolean premium;
    public RelativeLayout adContainer;

    /**
     * Static wrappers let code outside the activity read the premium flag and open HowToActivity.
     */
    public static boolean isPremium(MainActivity activity) {
        return activity.premium;
    }

    public static void startHowTo(MainActivity activity) {
        activity.openHowToActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/main.html");
        nextButton = findViewById(R.id.buttonNext);

        // A missing key reads as not premium, so ads are set up by default.
        SharedPreferences prefs = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        premium = prefs.getBoolean("premium", false);

        nextButton.setOnClickListener(new NextClickListener(this));
        adContainer = findViewById(R.id.relativeLayoutAd);

        // TypeToken gives Gson the target type for the stored config JSON; any exception while
        // reading or parsing leaves a default BlogEntity instead.
        Type type = new TypeToken<BlogEntity>() {}.getType();
        Gson gson = new Gson();
        try {
            String json = Preferences.readPreferences(this, "PREFERENCES");
            blogEntity = gson.fromJson(json, type);
        } catch (Exception e) {
            blogEntity = new BlogEntity();
        }

        // A null config, as Gson returns for null input, skips all ad setup, and so does an
        // inactive config or the premium flag.
        if (blogEntity != null && blogEntity.isActiveAds() && !premium) {
            loadAdNetworks();
            secondaryIndex = 0;

            if (blogEntity.isActiveAds()) {
                // The empty branches mean no banner chain when either the network list or the ID
                // list is missing or empty.
                if (blogEntity.getBanners() == null
                        || blogEntity.getBanners().equals("")) {
                } else if (blogEntity.getBannersId() == null
                        || blogEntity.getBannersId().equals("")) {
                } else {
                    // Example: banners "admob,startapp" with IDs "a1,s1" give two pairs; index 0
                    // adds the admob banner with a1, and onBannerFailed would move on to startapp
                    // with s1.
                    secondaryNetworks = blogEntity.getBanners().split(",");
                    secondaryAdIds = blogEntity.getBannersId().split(",");

                    try {
                        addAdView(secondaryNetworks[secondaryIndex],
                                secondaryAdIds[secondaryIndex]);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        // A list made only of commas splits to an empty array, so index 0 throws
                        // and no banner is added.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public final void openHowToActivity() {
        Intent intent = new Intent(this, HowToActivity.class);
        startActivity(intent);
    }

    /**
     * Restarts the interstitial chain at index 0 from the current config. With ads inactive it
     * opens HowToActivity directly; with either interstitial list missing or empty it loads
     * nothing and leaves the arrays as they were.
     */
    public final void loadAdNetworks() {
        primaryIndex = 0;

        if (blogEntity.isActiveAds()) {
            if (blogEntity.getInters() == null
                    || blogEntity.getInters().equals("")) {
            } else if (blogEntity.getIntersId() == null
                    || blogEntity.getIntersId().equals("")) {
            } else {
                // Example: inters "admob,facebook" with IDs "x1,x2" load admob with x1 first; a
                // failure moves to facebook with x2, and a second failure runs past the end.
                primaryNetworks = blogEntity.getInters().split(",");
                primaryAdIds = blogEntity.getIntersId().split(",");

                try {
                    loadNetworkAd(primaryNetworks[primaryIndex],
                            primaryAdIds[primaryIndex]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    // An empty array, as from a list of only commas, lands here and goes straight
                    // to HowToActivity.
                    e.printStackTrace();
                    openHowToActivity();
                }
            }
        } else {
            openHowToActivity();
        }
    }

    /**
     * Shows the interstitial for the current index. The provider field for that network name must
     * already have been created by loadNetworkAd. With no chain, or one past its end, it opens
     * HowToActivity.
     */
    public static void showCurrentAd(MainActivity activity) {
        if (activity.blogEntity != null && activity.blogEntity.isActiveAds()
                && activity.primaryNetworks != null && activity.primaryIndex < activity.primaryNetworks.length) {
            String network = activity.primaryNetworks[activity.primaryIndex];
            // An unrecognized name matches no case, so nothing is shown and HowToActivity is not
            // opened either.
            switch (network) {
                case "facebook":
                    activity.facebookProvider.showInterstitial();
                    break;
                case "admob":
                    activity.admobProvider.showInterstitial();
                    break;
                case "startapp":
                    activity.startAppProvider.showInterstitial();
                    break;
                case "appnext":
                    activity.appnextProvider.showInterstitial();
                    break;
            }
        } else {
            activity.openHowToActivity();
        }
    }

    /**
     * Creates a fresh provider on each load, so the field for that name always holds the latest
     * one. The listener is set before loading so callbacks reach this activity. An unknown name
     * counts as a failed load.
     */
    public final void loadNetworkAd(String network, String adUnitId) {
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
            // Failover: each failure tries the next network in list order. Running past the end
            // leaves the index there, so Next opens HowToActivity without an ad.
            primaryIndex++;
            // If the ID list is shorter than the network list, this index throws at the first
            // unpaired name and the chain stops there.
            loadNetworkAd(primaryNetworks[primaryIndex],
                    primaryAdIds[primaryIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new provider per banner, held only in a local variable, and appends its view to
     * adContainer. Only the admob branch builds and sends an ad request here. Unknown names add
     * nothing and, unlike loadNetworkAd, do not advance the chain.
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
                // One device ID is registered as a test device on this request before loading.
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
        // HowToActivity opens first; the chain then restarts at index 0, so a fresh interstitial
        // starts loading.
        openHowToActivity();
        loadAdNetworks();
    }

    @Override
    public void onBannerFailed() {
        try {
            // Same failover as interstitials: the next banner pair is tried, and running past the
            // end only logs.
            secondaryIndex++;
            addAdView(secondaryNetworks[secondaryIndex],
                    secondaryAdIds[secondaryIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing happens on load; a loaded interstitial waits until showCurrentAd is called.
     */
    @Override
    public void onAdLoaded() {
    }
}
