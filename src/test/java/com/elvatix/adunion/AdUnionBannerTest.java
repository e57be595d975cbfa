package com.elvatix.adunion;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.factory.AdPluginFactory;
import com.valretix.platform.banner.BannerLifeCycleListener;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.testutil.Views;
import com.valretix.testutil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdUnionBannerTest extends AdUnionTestBase {

    private View bannerView;

    private void load(String posId) {
        new AdUnionBanner(activity, posId, new OnAuBannerAdListener() {
            @Override
            public void onBannerLoaded(View view) {
                bannerView = view;
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
                events.add("loaded");
            }

            @Override
            public void onBannerFailed(String msg) {
                events.add("failed " + msg);
            }

            @Override
            public void onBannerClicked() {
                events.add("clicked");
            }

            @Override
            public void onBannerClosed() {
                events.add("closed");
            }
        }).loadAd();
    }

    @Test
    public void everyNetworkHandsItsViewOverAndReportsClickAndClose() {
        for (String key : new String[]{"Toutiao", "Toutiao_V2", "Mobvista", "Uniplay", "Baidu", "XinYi"}) {
            events.clear();
            load("banner_" + key);
            Wait.until(() -> !events.isEmpty(), 10000);
            assertEquals(key, "loaded", events.get(0));

            Wait.until(() -> Views.findClose(bannerView) != null, 10000);
            View close = Views.findClose(bannerView);
            Views.findAdView(close).performClick();
            await("clicked");
            assertEquals(key, "[loaded, clicked]", events.subList(0, 2).toString());
            // Uniplay's banner tells nobody of its close: its close view only empties the banner
            if (!key.equals("Uniplay")) {
                close.performClick();
                await("closed");
            }
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }

    @Test
    public void uniplayBannerLoadsAgainAndLeavesTheHostsLayoutAsItIs() {
        BaseBannerPlatform banner = AdUnionPlatforms.create(AdPluginFactory.BANNER, "banner_Uniplay");
        banner.setBannerLifeCycleListener(new BannerLifeCycleListener() {
            @Override
            public void onLifeCycle(int code, String msg) {
                events.add("code " + code);
            }

            @Override
            public void onClick() {
            }
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int load = 0; load < 2; load++) {
            events.clear();
            banner.load(activity);
            await("code 11");
            FrameLayout host = new FrameLayout(activity);
            content.addView(host, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            banner.show(host, activity);
            Wait.until(() -> Views.findClose(host) != null, 10000);
            assertEquals(100, host.getLayoutParams().height);
            content.removeView(host);
        }
    }

    @Test
    public void unknownPositionAndNoFillFail() {
        for (String posId : new String[]{"banner_unknown", "banner_nofill"}) {
            events.clear();
            load(posId);
            Wait.until(() -> !events.isEmpty(), 10000);
            assertTrue(posId + ": " + events, events.get(0).startsWith("failed"));
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void mintegralFitsItsBannerToItsViewAndReportsEveryFailedLoad() {
        // on a dense screen the banner is as large as the view that holds it
        load("banner_Mobvista");
        await("loaded");
        ViewGroup mtgView = (ViewGroup) ((ViewGroup) bannerView).getChildAt(0);
        assertEquals(mtgView.getLayoutParams().width, mtgView.getChildAt(0).getLayoutParams().width);

        // the same adapter loaded twice with no fill fails twice
        BaseBannerPlatform platform = AdPluginFactory.get(AdPluginFactory.BANNER).newPlatform("Mobvista", null);
        platform.init("mtg_app", "mtg_key", "mtg_nofill", 0);
        platform.setLoadParams(new AdSlot("banner_mtg", 1, new AdSlot.ADSize(-1, -2), 320, 50));
        final List<Integer> codes = new ArrayList<>();
        platform.setBannerLifeCycleListener(new BannerLifeCycleListener() {
            @Override
            public void onLifeCycle(int code, String msg) {
                codes.add(code);
            }

            @Override
            public void onClick() {
            }
        });
        platform.load(activity);
        Wait.until(() -> codes.contains(12), 10000);
        platform.load(activity);
        Wait.until(() -> Collections.frequency(codes, 12) == 2, 10000);
    }
}
