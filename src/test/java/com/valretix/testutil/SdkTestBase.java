package com.valretix.testutil;

import android.app.Activity;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsConfig;
import com.valretix.server.AdPlatformServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the server stand-in, points the SDK at it, inits the SDK with the test's app key and gives a shown activity.
 */
public abstract class SdkTestBase {

    protected AdPlatformServer server;
    protected Activity activity;
    private String savedServerUrl;

    /** The app key whose aggregation config the server stand-in serves. */
    protected abstract String appKey();

    @Before
    public void setUp() throws Exception {
        server = AdPlatformServer.start();
        savedServerUrl = ValretixAdsConfig.SERVER_URL;
        ValretixAdsConfig.SERVER_URL = server.getBaseUrl();
        ValreTixAdSDK.init(RuntimeEnvironment.getApplication(), appKey());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ValretixAdsConfig.SERVER_URL = savedServerUrl;
        server.stop();
    }
}
