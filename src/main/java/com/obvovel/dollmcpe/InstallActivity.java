/*
 * Runs the install screen, which works like the how-to screen. It loads a bundled HTML page and an
 * Install button. For non-premium users with ads enabled in the stored JSON settings, it builds a
 * banner fallback chain and an interstitial fallback chain from comma-separated network lists.
 * Interstitial failures advance providerIndex through networkNames/networkIds. Closing an
 * interstitial opens InstallProgressActivity and reloads the chain from its first network.
 * launchInstallProgress opens that screen with no ad in between.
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

import com.app.ui.InstallClickListener;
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

public class InstallActivity extends Activity implements AdCallback {

    /**
     * Parallel arrays split from the inters and intersId lists, where index i of each belongs to
     * the same network. Both stay null until startAdChain finds both lists non-empty.
     */
    public String networkNames[];
    public String networkIds[];

    /**
     * The current interstitial network. It is reset to 0 by startAdChain and advanced only by
     * onInterstitialFailed.
     */
    public int providerIndex = 0;

    /**
     * Public slots holding the last interstitial provider per network, each replaced by the next
     * initProvider call for that network.
     */
    public AdProvider startAppProvider;
    public AdProvider admobProvider;
    public AdProvider facebookProvider;
    public AdProvider appnextProvider;

    /**
     * Banner chain from the banners and bannersId lists. adIndex only grows, so a failed banner
     * network is never retried here.
     */
    public String adNames[];
    public String adIds[];
    public int adIndex = 0;

    public BlogEntity blogEntity;
    public boolean premium;

    public WebView webView;
    public Button installButton;
    public RelativeLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_install);

        webView = findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/install.html");

        installButton = findViewById(R.id.buttonInstall);
        installButton.setOnClickListener(new InstallClickListener(this));

        adContainer = findViewById(R.id.relativeLayoutAd);

        Type type = new TypeToken<BlogEntity>() {}.getType();
        Gson gson = new Gson();
        try {
            // Uses the same settings source as the how-to screen. A failed parse gives an empty
            // BlogEntity, and a null result skips all ads.
            blogEntity = gson.fromJson(Preferences.readPreferences(this, "PREFERENCES"), type);
        } catch (Exception e) {
            blogEntity = new BlogEntity();
        }

        // The premium flag is read after parsing. The order does not matter, because both values
        // are in place before the ad check below.
        SharedPreferences prefs = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        premium = prefs.getBoolean("premium", false);

        if (blogEntity != null && blogEntity.isActiveAds() && !premium) {

            // The interstitial chain starts before the banner, and the two chains fail over
            // independently.
            startAdChain();

            adIndex = 0;
            if (blogEntity.isActiveAds()) {
                if (blogEntity.getBanners() != null && !blogEntity.getBanners().equals("")
                        && blogEntity.getBannersId() != null && !blogEntity.getBannersId().equals("")) {
                    // Example: names "startapp,admob" with ids "s1" show startapp with s1. If that
                    // banner fails, adIds[1] throws in onBannerFailed and the banner area stays
                    // empty.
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

    public final void initProvider(String network, String id) {
        // There is no default branch: an unknown name neither loads nor reports a failure. The
        // chain stops with providerIndex resting on that name.
        switch (network) {
            case "startapp":
                startAppProvider = new StartAppProvider();
                startAppProvider.listener = InstallActivity.this;
                startAppProvider.loadInterstitial(InstallActivity.this, id);
                break;
            case "facebook":
                facebookProvider = new FacebookProvider();
                facebookProvider.listener = InstallActivity.this;
                facebookProvider.loadInterstitial(InstallActivity.this, id);
                break;
            case "admob":
                admobProvider = new AdmobProvider();
                admobProvider.listener = InstallActivity.this;
                admobProvider.loadInterstitial(InstallActivity.this, id);
                break;
            case "appnext":
                appnextProvider = new AppnextProvider();
                appnextProvider.listener = InstallActivity.this;
                appnextProvider.loadInterstitial(InstallActivity.this, id);
                break;
        }
    }

    public final void showAd(String network, String id) {
        // An unknown banner name adds no view and does not advance adIndex.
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
                AdView adView = (AdView) facebook.createBanner(this, id);
                adContainer.addView(adView);
                break;
            case "admob":
                AdmobProvider admob = new AdmobProvider();
                admob.listener = this;
                com.google.android.gms.ads.AdView admobView = (com.google.android.gms.ads.AdView) admob.createBanner(this, id);
                // Only the admob banner gets its request built and sent here, with the listed id
                // registered as a test device.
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
            // The index is increased before it is read, so the catch ends the banner chain after
            // the last network.
            ++adIndex;
            showAd(adNames[adIndex], adIds[adIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves to the next interstitial network until the list is used up; the progress screen waits
     * for Install.
     */
    @Override
    public void onInterstitialFailed() {

        try {
            ++providerIndex;
            // After the last network fails, providerIndex equals networkNames.length and this
            // throws. The caught exception ends the chain without opening any screen.
            initProvider(networkNames[providerIndex], networkIds[providerIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialClosed() {
        // Opens the progress screen first, then reloads from the first network so an interstitial
        // is loading again on this screen.
        openInstallProgress();
        startAdChain();
    }

    public final void startAdChain() {
        // Null or empty lists load nothing and leave networkNames as it was. Example: inters ","
        // splits to an empty array, index 0 throws, and the progress screen opens straight away,
        // even from onCreate.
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
                    openInstallProgress();
                }
            }
        } else {
            openInstallProgress();
        }
    }

    public final void openInstallProgress() {
        // Each call starts a new progress screen. This activity is not finished, so it stays
        // beneath it on the back stack.
        startActivity(new Intent(InstallActivity.this, InstallProgressActivity.class));
    }

    public static void launchInstallProgress(InstallActivity activity) {
        activity.openInstallProgress();
    }

}
