package com.elvatix.adunion;

import com.elvatix.adunion.core.SdkInfo;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.valretix.server.AdPlatformServer;
import com.valretix.testutil.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdUnionSDKTest {

    private AdPlatformServer server;
    private final StringBuilder outcome = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        server = AdPlatformServer.start();
        SdkInfo.setConfigHost(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String init(String appId) {
        outcome.setLength(0);
        AdUnionSDK.init(RuntimeEnvironment.getApplication(), new AdUnionParams.Builder(appId).build(),
                new OnAuInitListener() {
                    @Override
                    public void onSucceed() {
                        outcome.append("succeed");
                    }

                    @Override
                    public void onFailed(String message) {
                        outcome.append("failed:").append(message);
                    }
                });
        Wait.until(() -> outcome.length() > 0, 10000);
        return outcome.toString();
    }

    @Test
    public void initFetchesTheAppConfig() {
        assertEquals("succeed", init("demo_app"));
        assertEquals("demo_app", SdkInfo.getAppId());
    }

    @Test
    public void initFailsWithTheServedMessageOrWhenTheServerIsAway() {
        assertEquals("failed:app is closed", init("closed_app"));

        server.stop();
        assertTrue(init("demo_app").startsWith("failed:"));
    }
}
