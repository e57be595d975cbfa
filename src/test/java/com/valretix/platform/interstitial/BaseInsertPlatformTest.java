package com.valretix.platform.interstitial;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.listener.InterstitialAdEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseInsertPlatformTest {

    private static class Probe extends BaseInsertPlatform {
        @Override
        public void preload(Activity activity, String appKey, String blockId, String appSecret, String ourBlockId,
                            InterstitialAdEventListener listener) {
        }

        @Override
        public void show(Activity activity, String blockId, String ourBlockId) {
        }

        @Override
        public int getStatusCode(String ourBlockId) {
            return 0;
        }

        @Override
        public boolean isSDKIncluded() {
            return true;
        }
    }

    private static class Failures implements InterstitialAdEventListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onAdFailed(String ourBlockId, ValretixAdsError error, String message) {
            calls.add(ourBlockId + " " + error + " " + message);
        }

        @Override
        public void onCacheReady(String ourBlockId) {
            calls.add("ready");
        }

        @Override
        public void onAdShow(String ourBlockId, String platformName) {
            calls.add("show");
        }

        @Override
        public void onAdClick(String ourBlockId) {
            calls.add("click");
        }

        @Override
        public void onAdClose(String ourBlockId) {
            calls.add("close");
        }
    }

    @Test
    public void parameterChecksReportTheFailure() {
        Probe probe = new Probe();
        Failures listener = new Failures();
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        assertFalse(probe.checkStringEmpty(listener, "our1", 1, "key"));
        assertFalse(probe.isActivityNull(listener, "our1", activity));
        assertEquals(Collections.<String>emptyList(), listener.calls);

        assertTrue(probe.checkStringEmpty(listener, "our1", 1, ""));
        assertTrue(probe.checkStringEmpty(listener, "", 2, null));
        assertTrue(probe.checkStringEmpty(listener, "our1", 3, null));
        assertTrue(probe.checkStringEmpty(listener, "our1", 4, ""));
        assertTrue(probe.isActivityNull(listener, "our1", null));
        assertEquals(Arrays.asList(
                "our1 CONFIG_ERROR The parameter 'appKey' is empty.",
                " INVALID_ARGUMENT The parameter 'OurBlockId' is empty.",
                "our1 CONFIG_ERROR The parameter 'blockId' is empty.",
                "our1 CONFIG_ERROR The parameter 'appSecret' is empty.",
                "our1 INVALID_ARGUMENT The parameter 'activity' is empty."), listener.calls);

        // without a listener the checks still answer
        assertTrue(probe.checkStringEmpty(null, "our1", 3, ""));
        assertTrue(probe.isActivityNull(null, "our1", null));
    }
}
