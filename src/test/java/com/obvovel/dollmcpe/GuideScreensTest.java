/*
 * Robolectric tests that walk the guide screens from MainActivity through HowToActivity and
 * InstallActivity to InstallProgressActivity. They check which screen each button starts, how a
 * cached ad config changes when the next screen starts, and what the storage-permission result
 * does to the unpacked map and to toasts. Each test builds a screen directly or follows the
 * intents the screens start through follow, which waits with LocalServer.nextStarted while running
 * the main looper. Ad settings are written into the PREFERENCES store with cacheConfig before any
 * screen is built.
 */
package com.obvovel.dollmcpe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.obvovel.dollmcpe.database.Preferences;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GuideScreensTest {

    /**
     * The first test compares this with assertArrayEquals, which also checks order, so the
     * permissions must stay in the order the install button requests them.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Folder under the emulated external storage where the map is expected to be unpacked; the
     * last test checks that it is not even created when permission is refused.
     */
    private static File worlds() {
        return new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds");
    }

    /**
     * Builds the JSON by plain concatenation with activeAds always true, so no argument may hold a
     * quote or backslash. Tests pass the network list and the id list with matching comma counts,
     * for example "admob,facebook" with ",facebook-id", whose first id is empty.
     */
    private static void cacheConfig(String inters, String intersId, String banners, String bannersId) {
        Preferences.savePreferences(RuntimeEnvironment.getApplication(), "PREFERENCES",
                "{\"activeAds\":true,\"inters\":\"" + inters + "\",\"intersId\":\"" + intersId
                        + "\",\"banners\":\"" + banners + "\",\"bannersId\":\"" + bannersId + "\"}");
    }

    /** Waits for the next screen that the app starts, checks it is of the given class and opens it. */
    private static <T extends Activity> T follow(Class<T> screen) throws InterruptedException {
        // Runs the main looper for up to LocalServer's 15 second wait and fails with an
        // AssertionError if nothing starts; the intent is taken off Robolectric's queue, so a
        // second call waits for a later start.
        Intent intent = LocalServer.nextStarted();
        // Reads the class name from the intent's component, so an intent without a component
        // throws here instead of failing the assertion.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds the screen from the very intent that was started, so anything the previous screen
        // put in it reaches the new one; setup takes it through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void idle() {
        // Runs only the tasks that are due now, without moving the clock, so delayed posts stay
        // pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void walksToInstallUnpacksTheMapAndRatingYesOpensTheStorePage() throws Exception {
        // Each step clicks a button and follows the screen it starts; a different activity coming
        // up fails the test.
        Robolectric.buildActivity(MainActivity.class).setup().get().nextButton.performClick();
        follow(HowToActivity.class).nextButton.performClick();
        follow(InstallActivity.class).installButton.performClick();
        InstallProgressActivity progress = follow(InstallProgressActivity.class);

        // The first click must request both storage permissions, and Robolectric also queues the
        // system permission intent, which has to be taken off before the rating dialog's store
        // intent can be read.
        progress.installButton.performClick();
        assertArrayEquals(STORAGE, shadowOf(progress).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, LocalServer.nextStarted().getAction());
        // Granting only changes the shadow's permission state; the screen hears of it only through
        // the explicit onRequestPermissionsResult call, because Robolectric does not deliver that
        // result itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        progress.onRequestPermissionsResult(2909, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // With both results granted, the map must be unpacked under DollHouse; level.dat and
        // db/CURRENT serve as proof.
        assertTrue(new File(worlds(), "DollHouse/level.dat").isFile());
        assertTrue(new File(worlds(), "DollHouse/db/CURRENT").isFile());

        // After unpacking, the latest alert must be a rating dialog whose positive button starts a
        // view intent on the store page of this app's own package.
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rating.isShowing());
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.obvovel.dollmcpe", LocalServer.nextStarted().getDataString());
    }

    @Test
    public void withAdsNextShowsTheInterstitialAndItsCloseMovesOn() throws Exception {
        // Only an interstitial network with its id is configured, and no banners; idle lets the
        // screen's posted ad work run before the click.
        cacheConfig("admob", "admob-id", "", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.nextButton.performClick();
        // The click itself must start nothing, yet follow still finds HowToActivity once the
        // looper runs on, so the next screen comes later.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        follow(HowToActivity.class);
    }

    @Test
    public void failedLoadFallsOverAndAnUnknownNetworkOrAChainPastItsEndWaitsForNext() throws Exception {
        // admob has an empty id and facebook has facebook-id; after idle, providerIndex must be 1,
        // the second entry of the list.
        cacheConfig("admob,facebook", ",facebook-id", "", "");
        HowToActivity howTo = Robolectric.buildActivity(HowToActivity.class).setup().get();
        idle();
        assertEquals(1, howTo.providerIndex);
        // With the chain on its second network, the click still has to reach InstallActivity.
        howTo.nextButton.performClick();
        follow(InstallActivity.class);

        // Second case, with unity second; both screens are built before idling so each reads this
        // config, and idle alone must start no activity.
        cacheConfig("admob,unity", ",unity-id", "", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        howTo = Robolectric.buildActivity(HowToActivity.class).setup().get();
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Each screen's next button must then start its following screen once the looper runs.
        main.nextButton.performClick();
        follow(HowToActivity.class);
        howTo.nextButton.performClick();
        follow(InstallActivity.class);
    }

    @Test
    public void onTheLastScreensAChainPastItsEndStartsNothingAndAnAdCloseUnpacksOnce() throws Exception {
        // A single admob entry with an empty id; InstallActivity is built only so that its setup
        // runs as well, and its instance is not kept.
        cacheConfig("admob", ",admob-id", "", "");
        Robolectric.buildActivity(InstallActivity.class).setup();
        InstallProgressActivity progress = Robolectric.buildActivity(InstallProgressActivity.class).setup().get();
        idle();
        // Idling after setup must start nothing, not even the permission request.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Calling the close callback directly must lead to exactly one permission-request intent;
        // the null check after it shows no second start was queued.
        progress.onInterstitialClosed();
        idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, LocalServer.nextStarted().getAction());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void failedBannerBringsTheNextNetworksBanner() {
        // Banners only: admob first with an empty id, then startapp with startapp-id.
        cacheConfig("", "", "admob,startapp", ",startapp-id");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // After idle, the container must hold two children, and the second, at index 1, must be a
        // Banner.
        assertEquals(2, main.adContainer.getChildCount());
        assertTrue(main.adContainer.getChildAt(1) instanceof Banner);
    }

    @Test
    public void permissionDeniedOrCancelledShowsTheToastAndUnpacksNothing() {
        InstallProgressActivity progress = Robolectric.buildActivity(InstallProgressActivity.class).setup().get();
        progress.installButton.performClick();
        // An empty result, as Android gives for a cancelled request, must show one toast, and an
        // explicit denial a second one.
        progress.onRequestPermissionsResult(2909, new String[0], new int[0]);
        assertEquals(1, ShadowToast.shownToastCount());
        progress.onRequestPermissionsResult(2909, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(2, ShadowToast.shownToastCount());
        // The latest toast must read permission_needed, and the worlds folder must not exist at
        // all.
        assertEquals(progress.getString(R.string.permission_needed), ShadowToast.getTextOfLatestToast());
        assertFalse(worlds().exists());
    }
}
