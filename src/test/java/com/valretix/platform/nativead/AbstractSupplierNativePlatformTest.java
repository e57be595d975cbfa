package com.valretix.platform.nativead;

import com.valretix.ValretixAdsConfig;
import com.valretix.ads.api.AdError;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.server.AdPlatformServer;
import com.valretix.testutil.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AbstractSupplierNativePlatformTest {

    private static class Probe extends AbstractFixedNativePlatform {
        Probe(SupplierBlockInfo info) {
            super(info);
        }

        @Override
        protected String getPlatformSDKVersion() {
            return "1.2";
        }

        @Override
        public boolean isSDKIncluded() {
            return true;
        }
    }

    private AdPlatformServer server;
    private String savedServerUrl;

    @Before
    public void setUp() throws Exception {
        server = AdPlatformServer.start();
        savedServerUrl = ValretixAdsConfig.SERVER_URL;
        ValretixAdsConfig.SERVER_URL = server.getBaseUrl();
    }

    @After
    public void tearDown() {
        ValretixAdsConfig.SERVER_URL = savedServerUrl;
        server.stop();
    }

    @Test
    public void dataEventsAreReportedAndPassedOn() throws Exception {
        Probe platform = new Probe(new SupplierBlockInfo("GDT", "key", "secret", "tp1", 3));
        platform.setOurBlockId("our1");
        final List<Integer> passedOn = new ArrayList<>();
        platform.setAdEventListener(event -> passedOn.add(event.getType()));

        for (int type : new int[]{3, 4, 5, 6, -1}) {
            platform.onEvent(new AdEvent(type, "data", new AdError(1, "e")));
        }
        assertEquals(Arrays.asList(3, 4, 5, 6, -1), passedOn);

        Wait.until(() -> server.getReports().size() >= 4, 5000);
        Thread.sleep(200);
        List<AdPlatformServer.Request> reports = server.getReports();
        assertEquals(4, reports.size());
        List<String> events = new ArrayList<>();
        for (AdPlatformServer.Request report : reports) {
            assertTrue(report.query, report.query.contains("block_id=our1&dsp_id=GDT3&dsp_version=1.2"));
            events.add(report.query.substring("event=".length(), report.query.indexOf('&')));
        }
        Collections.sort(events);
        assertEquals(Arrays.asList("05", "06", "07", "14"), events);
    }
}
