package com.elvatix.adunion;

import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.testutil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdUnionInterstitialTest extends AdUnionTestBase {

    private static final String[] KEYS = {"QYS", "GDT_CY", "Toutiao", "Toutiao_V2", "Toutiao-CY",
            "Toutiao_YS", "Oneway", "Sigmob", "Sigmob_V2", "Uniplay", "Baidu", "XinYi", "Kuaishou", "Kuaishou_CY",
            "Kuaishou_CY_V2", "GDT_YS"};

    private AdUnionInterstitial load(String posId) {
        return new AdUnionInterstitial(activity, posId, new OnAuInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded() {
                events.add("loaded");
            }

            @Override
            public void onInterstitialClicked() {
                events.add("clicked");
            }

            @Override
            public void onInterstitialClosed() {
                events.add("closed");
            }

            @Override
            public void onInterstitialLoadFailed(String msg) {
                events.add("failed " + msg);
            }
        });
    }

    @Test
    public void everyNetworkLoadsShowsAndReportsClickAndClose() {
        for (String key : KEYS) {
            events.clear();
            AdUnionInterstitial interstitial = load("inst_" + key);
            Wait.until(() -> !events.isEmpty(), 10000);
            assertEquals(key, "loaded", events.get(0));

            interstitial.show();
            clickAndClose();
            assertEquals(key, "[loaded, clicked, closed]", events.subList(0, 3).toString());
        }
    }

    @Test
    public void unknownPositionEmptyBlockIdAndNoFillFailTheLoad() {
        for (String posId : new String[]{"inst_unknown", "inst_empty_block", "inst_nofill"}) {
            events.clear();
            load(posId);
            Wait.until(() -> !events.isEmpty(), 10000);
            assertTrue(posId + ": " + events, events.get(0).startsWith("failed"));
        }
    }

    @Test
    public void baiduWithNoAppKeyAndKuaishouUnplayedVideoFail() {
        // Baidu with no app key fails its load, and then its show
        AdUnionInterstitial baidu = load("inst_Baidu_empty_key");
        await("failed");
        events.clear();
        baidu.show();
        await("failed");

        // Kuaishou's video can't play on a finishing activity
        events.clear();
        AdUnionInterstitial kuaishou = load("inst_Kuaishou");
        await("loaded");
        activity.finish();
        kuaishou.show();
        await("failed");
    }

    @Test
    public void toutiaoYsMarksAFailedLoadFailedAndLoadsAnAdWithNoImage() throws Exception {
        AdUnionInterstitial failed = load("inst_Toutiao_YS_nofill");
        await("failed");
        Field platform = AdUnionInterstitial.class.getDeclaredField("mPlatform");
        platform.setAccessible(true);
        assertEquals(4, ((BaseInsertPlatform) platform.get(failed)).getStatusCode("inst_Toutiao_YS_nofill"));

        events.clear();
        load("inst_Toutiao_YS_noimage");
        Wait.until(() -> !events.isEmpty(), 10000);
        assertEquals("loaded", events.get(0));
    }
}
