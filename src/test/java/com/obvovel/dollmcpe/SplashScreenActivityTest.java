/*
 * Robolectric tests of the start-up path: SplashScreenActivity fetches a config page from the
 * local server, caches what follows the #JSONTAG# marker in PREFERENCES and starts SplashActivity,
 * which shows a subscribe offer or a cross promotion and then starts MainActivity. Tests serve the
 * page with config, follow each started screen by class name, and move the main-looper clock past
 * the close button's delay. The ad checks read providerIndex and adIndex to see where each
 * screen's network chain ended.
 */
package com.obvovel.dollmcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obvovel.dollmcpe.database.Preferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Rule
    public final LocalServer server = new LocalServer();

    /**
     * Puts the JSON after a #JSONTAG# marker inside the page text, with the promo image pointing
     * back at this server; values are concatenated, so they must not hold quotes.
     */
    private void config(boolean activeAds, String inters, String intersId, String appPackageName) {
        server.page("/config.html", "<html><body><p>Config #JSONTAG#{\"activeAds\":" + activeAds
                + ",\"inters\":\"" + inters + "\",\"intersId\":\"" + intersId
                + "\",\"appPackageName\":\"" + appPackageName
                + "\",\"appImageUrl\":\"http://localhost:8765/promo.png\"}</p></body></html>");
    }

    private static String started() throws InterruptedException {
        return LocalServer.nextStarted().getComponent().getClassName();
    }

    /** Starts SplashActivity and waits until it has the config and shows the offer or the promo. */
    private static SplashActivity splash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Ready once either close control has a click listener: closeImage for the subscribe
        // offer, or the ivCloseCross view for the promotion.
        LocalServer.waitUntil(() -> splash.closeImage.hasOnClickListeners()
                || splash.findViewById(R.id.ivCloseCross).hasOnClickListeners());
        return splash;
    }

    private static void closeOfferAfterCountdown(SplashActivity splash) {
        // The close control starts invisible and turns visible only after three seconds of looper
        // time; idleFor moves the clock so those delayed posts run.
        assertEquals(View.INVISIBLE, splash.closeImage.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, splash.closeImage.getVisibility());
        splash.closeImage.performClick();
    }

    @Test
    public void failedFirstNetworkFallsOverThenOfferThenAdChainEndsOnMain() throws Exception {
        // admob with an empty id is listed first, then appnext with appnext-id.
        config(true, "admob,appnext", ",appnext-id", "");
        SplashScreenActivity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        assertEquals(SplashActivity.class.getName(), started());
        // providerIndex 1 shows the chain moved on to the second entry, and the cached preferences
        // must hold that entry's id.
        assertEquals(1, screen.providerIndex);
        assertTrue(Preferences.readPreferences(screen, "PREFERENCES").contains("appnext-id"));

        SplashActivity splash = splash();
        assertEquals(View.VISIBLE, splash.subscribeLayout.getVisibility());
        closeOfferAfterCountdown(splash);
        // Closing the offer shows the loading layout before MainActivity starts; adIndex 1 shows
        // the splash's own chain also ended past the first entry.
        assertEquals(View.VISIBLE, splash.loadingLayout.getVisibility());
        assertEquals(MainActivity.class.getName(), started());
        assertEquals(1, splash.adIndex);
    }

    @Test
    public void pageWithoutMarkerOrFailedDownloadGoesOnToSplash() throws Exception {
        // No marker in the page, so the cached preferences must become the string -1, and
        // SplashActivity still starts.
        server.page("/config.html", "<html><body>No config here</body></html>");
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertEquals(SplashActivity.class.getName(), started());
        assertEquals("-1", Preferences.readPreferences(app, "PREFERENCES"));

        // Clearing the pages turns config.html into a 404; the splash must still come up, and
        // closing its offer must still reach MainActivity.
        server.pages.clear();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertEquals(SplashActivity.class.getName(), started());

        SplashActivity splash = splash();
        closeOfferAfterCountdown(splash);
        assertEquals(MainActivity.class.getName(), started());
    }

    @Test
    public void adsOnWithNoInterstitialsGoesStraightOn() throws Exception {
        // Ads are on but both interstitial lists are empty, so closing the offer must lead
        // straight to MainActivity.
        config(true, "", "", "");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertEquals(SplashActivity.class.getName(), started());

        closeOfferAfterCountdown(splash());
        assertEquals(MainActivity.class.getName(), started());
    }

    @Test
    public void unknownNetworkCountsAsAFailedLoad() throws Exception {
        // With unity as the only entry, adIndex ends at 1, past the end of the list, and
        // MainActivity still starts.
        config(true, "unity", "unity-id", "");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertEquals(SplashActivity.class.getName(), started());

        SplashActivity splash = splash();
        closeOfferAfterCountdown(splash);
        assertEquals(MainActivity.class.getName(), started());
        assertEquals(1, splash.adIndex);
    }

    @Test
    public void adsOffGoesStraightOn() throws Exception {
        // With activeAds false neither screen may create an admob provider, even though admob and
        // an id are configured.
        config(false, "admob", "admob-id", "");
        SplashScreenActivity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), started());
        assertNull(screen.admobProvider);

        SplashActivity splash = splash();
        closeOfferAfterCountdown(splash);
        assertEquals(MainActivity.class.getName(), started());
        assertNull(splash.adMob);
    }

    @Test
    public void promoShowsOpensItsStorePageAndItsCrossClosesIt() throws Exception {
        // A non-empty appPackageName must bring the promotion instead of the offer: cross and ad
        // image visible, subscribe layout gone.
        config(false, "", "", "com.example.promo");
        SplashActivity splash = splash();
        View cross = splash.findViewById(R.id.ivCloseCross);
        View ad = splash.findViewById(R.id.ivAd);
        assertEquals(View.VISIBLE, cross.getVisibility());
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(View.GONE, splash.subscribeLayout.getVisibility());

        // Tapping the background must start a view intent on the store page of the promo package.
        splash.findViewById(R.id.ivBackground).performClick();
        Intent store = LocalServer.nextStarted();
        assertEquals("market://details?id=com.example.promo", store.getDataString());

        // The cross hides itself and the ad image, shows the loading layout and starts
        // MainActivity.
        cross.performClick();
        assertEquals(View.GONE, cross.getVisibility());
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(View.VISIBLE, splash.loadingLayout.getVisibility());
        assertEquals(MainActivity.class.getName(), started());
    }

    @Test
    public void subscribeLeavesUserUnpaidUntilBillingReportsPurchase() throws Exception {
        config(false, "", "", "");
        SplashActivity splash = splash();
        // The subscribe click alone may neither set premium in PREFERENCES nor start a screen;
        // only the onProductPurchased callback for the subscription_id product does both.
        splash.subscribeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.getSharedPreferences("PREFERENCES", 0).getBoolean("premium", false));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        splash.onProductPurchased(splash.getString(R.string.subscription_id), null);
        assertTrue(splash.getSharedPreferences("PREFERENCES", 0).getBoolean("premium", false));
        assertEquals(MainActivity.class.getName(), started());
    }
}
