package com.elvatix.adunion;

import android.app.Activity;
import android.view.View;

import com.elvatix.adunion.core.SdkInfo;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.valretix.ValretixAdsConfig;
import com.valretix.server.AdPlatformServer;
import com.valretix.testutil.Views;
import com.valretix.testutil.Wait;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the server stand-in, inits AdUnion with the served demo config and gives a shown activity;
 * the listeners of the tests write their calls into {@link #events}.
 */
public abstract class AdUnionTestBase {

    protected AdPlatformServer server;
    protected Activity activity;
    protected final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AdPlatformServer.start();
        SdkInfo.setConfigHost(server.getBaseUrl());
        ValretixAdsConfig.SERVER_URL = server.getBaseUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdUnionSDK.init(activity, new AdUnionParams.Builder("demo_app").build(), new OnAuInitListener() {
            @Override
            public void onSucceed() {
                events.add("init");
            }

            @Override
            public void onFailed(String message) {
                events.add("init failed " + message);
            }
        });
        await("init");
        events.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The user taps the ad shown over the activity, then its close view. */
    protected void clickAndClose() {
        View decor = activity.getWindow().getDecorView();
        Wait.until(() -> Views.findClose(decor) != null, 10000);
        View close = Views.findClose(decor);
        Views.findAdView(close).performClick();
        await("clicked");
        close.performClick();
        await("closed");
    }

    protected void await(final String event) {
        Wait.until(() -> contains(event), 10000);
    }

    /** Whether an event starting with the prefix was heard. */
    protected boolean contains(String prefix) {
        for (String event : new ArrayList<>(events)) {
            if (event.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
