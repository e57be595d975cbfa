package com.valretix.core.strategy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.ad.MGFeedAdImpl;
import com.valretix.server.AdPlatformServer;
import com.valretix.testutil.SdkTestBase;
import com.valretix.testutil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedAdStrategyTest extends SdkTestBase {


    /** What the app's load callback got. */
    private static class Result {
        List<MGFeedData> ads;
        Integer errorCode;
    }

    @Override
    protected String appKey() {
        return "feed_test";
    }

    @Test
    public void eachFeedKeyLoadsThroughMGFeedAdAndReportsShowAndClick() {
        for (String key : new String[]{"Toutiao", "Toutiao_V2", "Toutiao_V3", "Mobvista", "Baidu", "Kuaishou"}) {
            Result result = load("feed_" + key, 1);
            assertNotNull(key + " failed: " + result.errorCode, result.ads);
            MGFeedData ad = result.ads.get(0);
            // Toutiao_V3 is an express draw ad: the SDK renders it, it has no texts or image of its own
            if (!"Toutiao_V3".equals(key)) {
                assertFalse(key, (ad.getTitle() + ad.getDescription()).isEmpty());
                assertTrue(key, ad.getImageUrl().endsWith("creative/image.png"));
            }

            final List<String> calls = new ArrayList<>();
            ViewGroup item = register(ad, calls);
            View title = item.getChildAt(0);
            ViewGroup container = (ViewGroup) item.getChildAt(1);
            assertTrue(key, container.getChildCount() > 0);
            Wait.until(() -> calls.contains("show"), 5000);
            (title.hasOnClickListeners() ? title : findClickable(container)).performClick();
            Wait.until(() -> calls.contains("click"), 5000);
            // reported under our block id and the platform's name (the draw adapters report as "Toutiao")
            String tail = "&block_id=feed_" + key + "&dsp_id=" + key.replaceFirst("_V\\d$", "") + "&";
            Wait.until(() -> reported("event=05" + tail) && reported("event=06" + tail), 5000);
        }
    }

    @Test
    public void eachOfTwoToutiaoAdsReportsToItsOwnCallback() {
        for (String key : new String[]{"Toutiao", "Toutiao_V2"}) {
            List<MGFeedData> ads = load("feed_" + key, 2).ads;
            final List<String> first = new ArrayList<>();
            final List<String> second = new ArrayList<>();
            ViewGroup firstItem = register(ads.get(0), first);
            register(ads.get(1), second);
            Wait.until(() -> first.contains("show") && second.contains("show"), 5000);
            firstItem.getChildAt(0).performClick();
            assertEquals(key, "[true, false]", "[" + first.contains("click") + ", " + second.contains("click") + "]");
        }
    }

    @Test
    public void aToutiaoAdWithNoImageHasAnEmptyImageUrl() {
        assertEquals("", load("feed_noimage_Toutiao", 1).ads.get(0).getImageUrl());
    }

    @Test
    public void failuresReachOnLoadFailed() throws Exception {
        for (String block : new String[]{"", "feed_unknown", "feed_nofill_Toutiao",
                "feed_nofill_Toutiao_V2", "feed_nofill_Toutiao_V3", "feed_nofill_Mobvista", "feed_nofill_Baidu"}) {
            Result result = load(block, 1);
            assertNull(block, result.ads);
            assertNotNull(block, result.errorCode);
        }

        Field ready = ValreTixAdSDK.class.getDeclaredField("sdkReady");
        ready.setAccessible(true);
        ready.setBoolean(null, false);
        try {
            assertEquals(Integer.valueOf(-1), load("feed_Toutiao", 1).errorCode);
        } finally {
            ready.setBoolean(null, true);
        }
    }

    private Result load(String blockId, int count) {
        final Result result = new Result();
        final boolean[] done = {false};
        new MGFeedAdImpl(activity, new FeedAdParams(blockId, count, 640, 320), new MGFeedAd.FeedADLoadCallback() {
            @Override
            public void onLoadFailed(int code, String msg) {
                result.errorCode = code;
                done[0] = true;
            }

            @Override
            public void onLoaded(List<MGFeedData> ads) {
                result.ads = ads;
                done[0] = true;
            }
        }).load();
        Wait.until(() -> done[0], 5000);
        return result;
    }

    /**
     * Adds an item (a title, then the ad's container) to the activity and registers the ad on it, the title as
     * its clickable view; the ad's calls go into calls.
     */
    private ViewGroup register(MGFeedData ad, final List<String> calls) {
        FrameLayout item = new FrameLayout(activity);
        TextView title = new TextView(activity);
        FrameLayout container = new FrameLayout(activity);
        item.addView(title);
        item.addView(container);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(item);
        ad.registerView(item, container, Collections.<View>singletonList(title), new ArrayList<View>(),
                new MGFeedAd.FeedADInteractCallback() {
                    @Override
                    public void onClick() {
                        calls.add("click");
                    }

                    @Override
                    public void onShow() {
                        calls.add("show");
                    }
                });
        return item;
    }

    private boolean reported(String queryStart) {
        for (AdPlatformServer.Request report : server.getReports()) {
            if (report.query != null && report.query.startsWith(queryStart)) {
                return true;
            }
        }
        return false;
    }

    /** The first view in the tree that has a click listener. */
    static View findClickable(View root) {
        if (root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findClickable(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
