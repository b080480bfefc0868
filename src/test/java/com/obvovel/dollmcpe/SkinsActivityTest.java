/*
 * Robolectric tests of SkinsActivity against the local server rule: typing and submitting a name,
 * fetching its render, saving a skin into the Download folder, the error toast on a 404, and how a
 * cached interstitial config changes when the download starts. Results come asynchronously, so
 * each test waits with LocalServer.waitUntil for a toast or a recorded request path.
 */
package com.obvovel.dollmcpe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;

import com.obvovel.dollmcpe.database.Preferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SkinsActivityTest {

    /**
     * Short fixed byte array served as the skin body; the first test compares the saved file with
     * it byte for byte.
     */
    private static final byte[] SKIN = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 7};

    /**
     * Starts the local server before each test and stops it after; any path not put into pages
     * answers 404.
     */
    @Rule
    public final LocalServer server = new LocalServer();

    private static File skinFile(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Download/" + name + ".png");
    }

    /**
     * Matches by prefix, so a toast that appends text to the string still counts; fails once
     * LocalServer's 15 second wait runs out.
     */
    private static void waitForToast(String text) throws InterruptedException {
        LocalServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(text));
    }

    @Test
    public void submittedNameShowsItsRenderAndDownloadSavesItsSkin() throws Exception {
        server.pages.put("/skin/Steve", SKIN);
        // Write permission is granted before setup, and setup is then expected to have created the
        // Download folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SkinsActivity skins = Robolectric.buildActivity(SkinsActivity.class).setup().get();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Download").isDirectory());

        // An unsubmitted partial query must leave skinName as Farmer; only the submitted name
        // causes the render request for Steve.
        skins.searchView.setQuery("Ste", false);
        assertEquals("Farmer", skins.skinName);
        skins.searchView.setQuery("Steve", true);
        LocalServer.waitUntil(() -> server.requests.contains("/api/v1/skin/render/fullbody/Steve"));

        skins.downloadButton.performClick();
        waitForToast(skins.getString(R.string.skin_downloaded));
        assertArrayEquals(SKIN, Files.readAllBytes(skinFile("Steve").toPath()));
    }

    @Test
    public void missingSkinShowsTheErrorToastAndLeavesNoFile() throws Exception {
        SkinsActivity skins = Robolectric.buildActivity(SkinsActivity.class).setup().get();
        // Without the permission, setup must show the no_permissions toast; no /skin/Farmer page
        // exists, so the download gets a 404, shows the error toast and leaves no file.
        assertEquals(skins.getString(R.string.no_permissions), ShadowToast.getTextOfLatestToast());

        skins.downloadButton.performClick();
        waitForToast(skins.getString(R.string.skins_download_error));
        assertFalse(skinFile("Farmer").exists());
    }

    @Test
    public void withAdsTheInterstitialShowsFirstAndItsCloseStartsTheDownload() throws Exception {
        server.pages.put("/skin/Farmer", SKIN);
        // Saved before setup so that the screen finds a single admob interstitial with its id.
        Preferences.savePreferences(RuntimeEnvironment.getApplication(), "PREFERENCES",
                "{\"activeAds\":true,\"inters\":\"admob\",\"intersId\":\"admob-id\"}");
        SkinsActivity skins = Robolectric.buildActivity(SkinsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        skins.downloadButton.performClick();
        // Right after the click the progress dialog must not be showing; the saved file only
        // appears after the wait for the success toast.
        assertFalse(skins.progressDialog.isShowing());
        waitForToast(skins.getString(R.string.skin_downloaded));
        assertTrue(skinFile("Farmer").isFile());
    }

    @Test
    public void withAdsAFailedOrUnknownChainLeavesTheDownloadToTheButton() throws Exception {
        server.pages.put("/skin/Farmer", SKIN);
        Preferences.savePreferences(RuntimeEnvironment.getApplication(), "PREFERENCES",
                "{\"activeAds\":true,\"inters\":\"admob,unity\",\"intersId\":\",unity-id\"}");
        SkinsActivity skins = Robolectric.buildActivity(SkinsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        skins.downloadButton.performClick();
        waitForToast(skins.getString(R.string.skin_downloaded));
        assertTrue(skinFile("Farmer").isFile());
    }
}
