/*
 * Robolectric tests of the SplashActivity in the view package, driven by a /panel.json page on the
 * local server: the subscribe offer with its text and price, the ad shown after closing it, the
 * cross promotion and billing outcomes. Two more tests call Security.verifyPurchase and CipherURL
 * directly with no screen. The panel helper serves the JSON, builds the activity, waits until the
 * request is recorded and idles the looper once so the response can be applied.
 */
package com.obvovel.dollmcpe.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.obvovel.dollmcpe.LocalServer;
import com.obvovel.dollmcpe.MainActivity;
import com.obvovel.dollmcpe.R;
import com.obvovel.dollmcpe.database.CipherURL;
import com.obvovel.dollmcpe.database.Security;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public final LocalServer server = new LocalServer();

    /**
     * activeAds is always true; a non-empty crossPackage brings the promotion, and textSuscribe
     * becomes the offer button text, where an empty text skips the offer.
     */
    private SplashActivity panel(String crossPackage, String textSuscribe) throws InterruptedException {
        server.page("/panel.json", "{\"activeAds\":true,\"crossPackage\":\"" + crossPackage
                + "\",\"crossImage\":\"http://localhost:8765/promo.png\",\"textSuscribe\":\"" + textSuscribe + "\"}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A recorded request does not yet mean its response was handled, so tests that read the UI
        // wait again for what they need.
        LocalServer.waitUntil(() -> server.requests.contains("/panel.json"));
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static String started() throws InterruptedException {
        return LocalServer.nextStarted().getComponent().getClassName();
    }

    @Test
    public void offerShowsPanelTextThenCloseShowsAdmobAdWhoseCloseOpensMain() throws Exception {
        SplashActivity splash = panel("", "Go premium");
        // The button text comes from textSuscribe; with no product details, the price text is
        // Price not available followed by the price_text string.
        LocalServer.waitUntil(() -> ((Button) splash.findViewById(R.id.suscribeButton)).getText().toString().equals("Go premium"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.relativeLayoutSuscribe).getVisibility());
        assertEquals("Price not available" + splash.getString(R.string.price_text),
                ((TextView) splash.findViewById(R.id.priceText)).getText().toString());

        View close = splash.findViewById(R.id.ivCloseSuscribe);
        assertEquals(View.INVISIBLE, close.getVisibility());
        // Three seconds of looper time reveal the close control; its click must show loading,
        // start MainActivity and log The ad was shown under tag TAG.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.relativeLayoutLoading).getVisibility());
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("The ad was shown.")));
    }

    @Test
    public void admobAdThatFailsToShowStillOpensMain() throws Exception {
        SplashActivity splash = panel("", "Go premium");
        // The loaded AdMob interstitial sits in a private field read by reflection, so renaming
        // that field breaks this test; a show failure reported through its callback must still
        // start MainActivity.
        Field loaded = SplashActivity.class.getDeclaredField("interstitialAdmob");
        loaded.setAccessible(true);
        ((InterstitialAd) loaded.get(splash)).getFullScreenContentCallback()
                .onAdFailedToShowFullScreenContent(new AdError());
        assertEquals(MainActivity.class.getName(), started());
    }

    @Test
    public void emptySubscribeTextGoesToMainAtOnce() throws Exception {
        panel("", "");
        assertEquals(MainActivity.class.getName(), started());
    }

    @Test
    public void crossPromotionShowsAndItsTapOpensTheStorePage() throws Exception {
        SplashActivity splash = panel("com.example.cross", "Go premium");
        View cross = splash.findViewById(R.id.ivCloseCross);
        // The cross turns visible only after the promo loads, so the test waits for it; the offer
        // layout must stay gone.
        LocalServer.waitUntil(() -> cross.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, splash.findViewById(R.id.relativeLayoutSuscribe).getVisibility());

        splash.findViewById(R.id.ivBackground).performClick();
        assertEquals("market://details?id=com.example.cross", LocalServer.nextStarted().getDataString());
    }

    @Test
    public void subscribeWithBillingUnavailableGoesToMain() throws Exception {
        SplashActivity splash = panel("", "Go premium");
        // The subscribe click must start MainActivity here.
        splash.findViewById(R.id.suscribeButton).performClick();
        assertEquals(MainActivity.class.getName(), started());
    }

    @Test
    public void purchaseThatDoesNotVerifyLeavesUserUnpaid() throws Exception {
        SplashActivity splash = panel("", "Go premium");
        // A purchased premium_subscription with a fixed Base64 signature that does not verify
        // under the app's key: an OK update must neither set premium nor start any screen.
        Purchase purchase = new Purchase("{\"productIds\":[\"premium_subscription\"],\"purchaseState\":"
                + Purchase.PurchaseState.PURCHASED + "}", "c2lnbmF0dXJl");
        splash.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                Collections.singletonList(purchase));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.getSharedPreferences("PREFERENCES", 0).getBoolean("premium", false));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void securityVerifiesOnlyTheSignedDataUnderItsKey() throws Exception {
        // A new RSA key pair each run; the signature covers the exact bytes of the JSON, so other
        // data or empty data must fail to verify under the same key.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update("{\"orderId\":\"1\"}".getBytes());
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);

        assertTrue(Security.verifyPurchase(key, "{\"orderId\":\"1\"}", signature));
        assertFalse(Security.verifyPurchase(key, "{\"orderId\":\"2\"}", signature));
        assertFalse(Security.verifyPurchase(key, "", signature));
        // With the app's own license_key string, verifyPurchase must throw IOException.
        assertThrows(IOException.class, () -> Security.verifyPurchase(
                RuntimeEnvironment.getApplication().getString(R.string.license_key), "{}", signature));
    }

    @Test
    public void cipherUrlRoundTripsAndKeyPhraseIsPaddedOrCutTo16() {
        // correctKeyPhrase drops spaces and then pads with the character 0 or cuts to 16: " my
        // key " becomes mykey, 5 characters, plus 11 zeros; a 19 letter phrase keeps its first 16;
        // null gives the empty string. Encrypt then Decrypt under one key must return the input.
        CipherURL cipher = new CipherURL(CipherURL.correctKeyPhrase("my key"));
        assertEquals("http://localhost/panel.json", cipher.Decrypt(cipher.Encrypt("http://localhost/panel.json")));
        assertEquals("mykey00000000000", CipherURL.correctKeyPhrase(" my  key "));
        assertEquals("abcdefghijklmnop", CipherURL.correctKeyPhrase("abcdefghijklmnopqrs"));
        assertEquals("", CipherURL.correctKeyPhrase(null));
    }
}
