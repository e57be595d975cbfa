package com.valretix.core.strategy.driver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsConfig;
import com.valretix.ValretixAdsError;
import com.valretix.ValretixSplashAdListener;
import com.valretix.server.AdPlatformServer;
import com.valretix.testutil.Views;
import com.valretix.testutil.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Splash ads through SplashDriver, the config of app "splash_test" served by the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashDriverTest {

    private AdPlatformServer server;
    private Application app;
    private ActivityController<Activity> controller;
    private Activity activity;
    private ViewGroup container;
    private View skipView;
    private final List<String> events = new ArrayList<>();

    private final ValretixSplashAdListener listener = new ValretixSplashAdListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            events.add("tick");
        }

        @Override
        public void onAdsReady(String blockId) {
            events.add("ready");
        }

        @Override
        public void onAdsPresent(String blockId) {
            events.add("present " + blockId);
        }

        @Override
        public void onAdsClick(String blockId) {
            events.add("click");
        }

        @Override
        public void onAdsDismissed(String blockId, ValreTixAdSDK.FinishState state) {
            events.add("dismiss " + blockId);
        }

        @Override
        public void onAdsFailure(String blockId, ValretixAdsError error, String message) {
            events.add("failure " + error + " " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = AdPlatformServer.start();
        ValretixAdsConfig.SERVER_URL = server.getBaseUrl();
        app = RuntimeEnvironment.getApplication();
        ValreTixAdSDK.init(app, "splash_test");
        // the driver keeps the first config it parsed for the life of the process
        Field cached = SplashDriver.class.getDeclaredField("hasValidConfig");
        cached.setAccessible(true);
        cached.set(SplashDriver.get(), false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachSplashNetworkShowsAndIsDismissed() {
        for (String key : new String[]{"GDT", "GDT_YS", "Toutiao", "Baidu", "Sigmob", "XinYi", "QYS"}) {
            String block = "splash_" + key;
            load(block);
            Wait.until(() -> events.contains("present " + block), 10000);
            // XinYi's SDK takes no container: it shows over the activity
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertTrue(key, key.equals("XinYi") ? content.getChildCount() > 1 : container.getChildCount() > 0);
            if (key.equals("GDT")) {
                container.getChildAt(0).performClick();
                assertTrue(events.toString(), events.contains("tick") && events.contains("click"));
                Wait.until(() -> reported("event=05", "dsp_id=GDT2", "block_id=splash_GDT"), 5000);
            }
            View close = Views.findClose(activity.getWindow().getDecorView());
            (close != null ? close : skipView).performClick();
            Wait.until(() -> events.contains("dismiss " + block), 5000);
        }
    }

    @Test
    public void aNoFillNetworkGivesWayToTheNextPriorityOrRatePlatform() {
        load("splash_priority");
        Wait.until(() -> events.contains("present splash_priority"), 10000);
        assertTrue(text(container).contains("toutiao_splash"));

        load("splash_rate");
        Wait.until(() -> events.contains("present splash_rate"), 10000);
        assertTrue(text(container).contains("qys_splash"));
    }

    @Test
    public void aNetworkIsNotShownOnceItsShowLimitIsReached() {
        load("splash_limit");
        Wait.until(() -> events.contains("present splash_limit"), 10000);
        assertTrue(text(container).contains("gdt_splash"));

        load("splash_limit");
        Wait.until(() -> events.contains("present splash_limit"), 10000);
        assertTrue(text(container).contains("toutiao_splash"));
    }

    @Test
    public void loadFailsWithTheDriversOwnError() {
        load("no_such_block");
        Wait.until(() -> !events.isEmpty(), 10000);
        assertFailure(ValretixAdsError.REQUEST_CONFIG_FAILED, "does not match");

        ValreTixAdSDK.init(app, "splash_empty");
        load("splash_GDT");
        Wait.until(() -> !events.isEmpty(), 10000);
        assertFailure(ValretixAdsError.REQUEST_CONFIG_FAILED, "empty");

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        load("splash_GDT");
        assertFailure(ValretixAdsError.INITIALIZE_FAILED, "Network");

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .requestedPermissions = new String[0];
        load("splash_GDT");
        assertFailure(ValretixAdsError.INITIALIZE_FAILED, "ACCESS_NETWORK_STATE");
    }

    @Test
    public void aFailedConfigRequestDoesNotEndTheNextSplash() {
        ValreTixAdSDK.init(app, "no_such_app");
        load("splash_Baidu");
        Wait.until(() -> !events.isEmpty(), 10000);
        assertFailure(ValretixAdsError.REQUEST_CONFIG_FAILED, "load config failed");

        // the good splash is shown past the failed request's config timeout, then ends by itself
        ValreTixAdSDK.init(app, "splash_test");
        load("splash_Baidu");
        Wait.until(() -> events.contains("dismiss splash_Baidu"), 10000);
        assertFalse(events.toString(), events.toString().contains("failure"));
    }

    @Test
    public void theSplashActivitysLifecycleReachesTheLoadedPlatforms() {
        load("splash_Baidu");
        Wait.until(() -> events.contains("present splash_Baidu"), 10000);
        controller.pause().resume().pause().stop().destroy();
        // BaiduSplash.onDestroy destroys the SDK's splash ad, which takes its view away
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aLoadWhileTheLastOneIsLoadingItsPlatformIsRefused() {
        load("splash_Toutiao");
        Wait.until(() -> events.contains("present splash_Toutiao"), 10000);

        // the config is cached now: the platform is still loading when load returns
        load("splash_Toutiao");
        FrameLayout other = new FrameLayout(activity);
        SplashDriver.get().load(activity, other, skipView, "splash_Toutiao", listener);
        Wait.until(() -> container.getChildCount() > 0, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(events.toString(), 1, Collections.frequency(events, "present splash_Toutiao"));
        assertEquals(0, other.getChildCount());
    }

    @Test
    public void theSplashClosesOnReturnAfterAnotherActivityIsDestroyed() {
        load("splash_Baidu");
        Wait.until(() -> events.contains("present splash_Baidu"), 10000);
        Robolectric.buildActivity(Activity.class).setup().destroy();
        controller.pause().resume();
        assertTrue(events.toString(), events.contains("dismiss splash_Baidu"));
    }

    private void assertFailure(ValretixAdsError error, String message) {
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("failure " + error) && events.get(0).contains(message));
        assertEquals(0, container.getChildCount());
    }

    /** Loads the block into a container of a new activity. */
    private void load(String block) {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        FrameLayout root = new FrameLayout(activity);
        container = new FrameLayout(activity);
        skipView = new TextView(activity);
        root.addView(container);
        root.addView(skipView);
        activity.setContentView(root);
        events.clear();
        SplashDriver.get().load(activity, container, skipView, block, listener);
    }

    private boolean reported(String... parts) {
        for (AdPlatformServer.Request request : server.getReports()) {
            boolean all = true;
            for (String part : parts) {
                all &= request.query.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            builder.append(text(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return builder.toString();
    }
}
