package com.brineria.gameworks_adsdk.gwadsdk_m4399;

import android.app.Activity;
import android.view.View;

import com.brineria.gameworks_adsdk.gwadsdkcore.BaseGameworksAdTemplate;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADBannerListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADPreloadListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADRewardListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADShowListener;
import com.elvatix.adunion.core.SdkInfo;
import com.elvatix.adunion.core.init.ConfigParser;
import com.valretix.ValretixAdsConfig;
import com.valretix.server.AdPlatformServer;
import com.valretix.testutil.Views;
import com.valretix.testutil.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class GWADSDK_m4399Test {

    private AdPlatformServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AdPlatformServer.start();
        SdkInfo.setConfigHost(server.getBaseUrl());
        ValretixAdsConfig.SERVER_URL = server.getBaseUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The plug-in as the game's core loads it: its settings filled, its listeners handed in. */
    private GWADSDK_m4399 plugin(String appId) {
        BaseGameworksAdTemplate.setConfig("m4399", BaseGameworksAdTemplate.KEY_APPID, appId);
        BaseGameworksAdTemplate.setConfig("m4399", BaseGameworksAdTemplate.KEY_INST_SCENEID, "inst_Toutiao");
        BaseGameworksAdTemplate.setConfig("m4399", BaseGameworksAdTemplate.KEY_VIDEO_SCENEID, "video_Toutiao");
        BaseGameworksAdTemplate.setConfig("m4399", BaseGameworksAdTemplate.KEY_BANNER_SCENEID, "banner_Toutiao");
        GWADSDK_m4399 plugin = new GWADSDK_m4399();
        plugin.setAdListener(new IGameworksADShowListener() {
            @Override
            public void onShowSuccess(String plugin) {
                events.add("showSuccess");
            }

            @Override
            public void onShowFailed(String plugin, String reason) {
                events.add("showFailed " + reason);
            }

            @Override
            public void onADClick(String plugin) {
                events.add("click");
            }

            @Override
            public void onADComplete(String plugin) {
                events.add("complete");
            }

            @Override
            public void onADClose(String plugin) {
                events.add("close");
            }
        });
        plugin.setAdRewardListener(new IGameworksADRewardListener() {
            @Override
            public void onADRewardSuccess(String plugin) {
                events.add("reward");
            }
        });
        plugin.setBannerListener(new IGameworksADBannerListener() {
            @Override
            public void onBannerLoaded(String plugin) {
                events.add("bannerLoaded");
            }

            @Override
            public void onBannerClose(String plugin) {
                events.add("bannerClose");
            }

            @Override
            public void onBannerError(String msg) {
                events.add("bannerError " + msg);
            }
        });
        return plugin;
    }

    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    /** Clicks the shown ad, then its close view. */
    private void clickAndClose() {
        Wait.until(() -> Views.findClose(content()) != null, 10000);
        View close = Views.findClose(content());
        Views.findAdView(close).performClick();
        close.performClick();
    }

    @Test
    public void pluginInitsPreloadsAndShowsEachAdType() {
        final GWADSDK_m4399 plugin = plugin("demo_app");
        plugin.initComponents(activity);
        Wait.until(() -> ConfigParser.getPosition("inst_Toutiao") != null, 10000);

        plugin.preloadAd(activity, new IGameworksADPreloadListener() {
            @Override
            public void onPreloadSuccess(String name) {
                events.add("preloaded");
            }

            @Override
            public void onInstADLoaded(String name) {
                events.add("instLoaded");
            }

            @Override
            public void onPreloadFailed(String name, String msg) {
                events.add("preloadFailed " + msg);
            }
        });
        Wait.until(() -> plugin.isInstAdAvaliable() && plugin.isVideoAdAvaliable(), 10000);
        assertEquals("[preloaded, instLoaded]", events.toString());

        events.clear();
        plugin.showAd(activity, "inst");
        clickAndClose();
        Wait.until(() -> events.contains("close"), 10000);
        assertEquals("[click, showSuccess, close]", events.toString());

        events.clear();
        plugin.showAd(activity, "video");
        clickAndClose();
        Wait.until(() -> events.contains("close"), 10000);
        assertEquals("[click, showSuccess, complete, reward, close]", events.toString());

        events.clear();
        plugin.showBanner(activity);
        Wait.until(() -> events.contains("bannerLoaded"), 10000);
        assertNotNull(Views.findClose(content()));
        plugin.hideBanner(activity);
        Wait.until(() -> Views.findClose(content()) == null, 10000);
    }

    @Test
    public void aBannerTheUserClosedIsLoadedAgainOnTheNextShow() {
        GWADSDK_m4399 plugin = plugin("demo_app");
        plugin.initComponents(activity);
        Wait.until(() -> ConfigParser.getPosition("banner_Toutiao") != null, 10000);
        plugin.showBanner(activity);
        Wait.until(() -> events.contains("bannerLoaded"), 10000);
        Views.findClose(content()).performClick();
        Wait.until(() -> events.contains("bannerClose"), 10000);

        events.clear();
        plugin.showBanner(activity);
        Wait.until(() -> events.contains("bannerLoaded"), 10000);
        assertNotNull(Views.findClose(content()));
    }

    @Test
    public void withoutAppIdThePluginStartsNothing() {
        SdkInfo.setAppId(null);
        plugin("").initComponents(activity);
        // AdUnion was not started
        assertNull(SdkInfo.getAppId());
    }
}
