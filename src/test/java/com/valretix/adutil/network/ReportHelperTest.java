package com.valretix.adutil.network;

import com.valretix.ValretixAdsConfig;
import com.valretix.server.AdPlatformServer;
import com.valretix.testutil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReportHelperTest {

    @Test
    public void sendsEachReportWithItsFields() throws Exception {
        final AdPlatformServer server = AdPlatformServer.start();
        try {
            ValretixAdsConfig.SERVER_URL = server.getBaseUrl();
            ReportHelper.getInstance().reportSplash(new ReportHelper.Builder().setEventType("05")
                    .setBlockId("our 1").setDspId("GDT2").setDspVersion("4.1"));
            Wait.until(() -> server.getReports().size() == 1, 5000);
            ReportHelper.getInstance().reportVideo(new ReportHelper.Builder().setEventType("15").setBlockId(null));
            Wait.until(() -> server.getReports().size() == 2, 5000);

            List<AdPlatformServer.Request> reports = server.getReports();
            assertEquals("/report", reports.get(0).path);
            assertEquals("event=05&block_id=our+1&dsp_id=GDT2&dsp_version=4.1&ad_type=Splash", reports.get(0).query);
            assertEquals("event=15&block_id=&dsp_id=&dsp_version=&ad_type=Video", reports.get(1).query);
        } finally {
            server.stop();
        }
    }
}
