/*
 * Robolectric tests for the application class. One counts AppOpenManager's log lines to check that
 * an app-open ad shows only when the app returns to the foreground. The other checks that
 * Constants.isOnline follows the shadowed network state.
 */
package com.obvovel.dollmcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BaseAppTest {

    /**
     * Runs pending main-looper work, then counts AppOpenManager's shown messages; a change to that
     * tag or text breaks the count.
     */
    private static long appOpenAdsShown() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("AppOpenManager").stream()
                .filter(log -> log.msg.equals("App open ad shown")).count();
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesToTheForegroundOnly() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApp);
        // Runs work queued during app start before the first activity is built.
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, appOpenAdsShown());

        // HowTo is started before Main stops, so the started count never reaches zero and the
        // total stays at one.
        ActivityController<HowToActivity> howTo = Robolectric.buildActivity(HowToActivity.class).setup();
        main.pause().stop();
        assertEquals(1, appOpenAdsShown());

        howTo.pause().stop();
        // With HowTo stopped the count is zero, so this start is a new foreground entry and gives
        // the second ad.
        howTo.start();
        assertEquals(2, appOpenAdsShown());
    }

    @Test
    public void isOnlineFollowsTheNetworkState() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(Constants.isOnline(app));
        // With no active network, isOnline must report false.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(Constants.isOnline(app));
    }
}
