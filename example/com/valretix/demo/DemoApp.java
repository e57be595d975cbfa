package com.valretix.demo;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brineria.gameworks_adsdk.gwadsdk_m4399.GWADSDK_m4399;
import com.brineria.gameworks_adsdk.gwadsdkcore.BaseGameworksAdTemplate;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADBannerListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADPreloadListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADRewardListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADShowListener;
import com.elvatix.adunion.AdUnionInterstitial;
import com.elvatix.adunion.AdUnionVideo;
import com.elvatix.adunion.core.SdkInfo;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.adunion.listener.OnAuVideoAdListener;
import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsConfig;
import com.valretix.ValretixAdsError;
import com.valretix.ValretixSplashAdListener;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.ads.api.NativeData;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.adutil.NativeCacheManager;
import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.adutil.safe.DevicesSafeHelper;
import com.valretix.adutil.safe.base.APPIDS;
import com.valretix.adutil.safe.base.AppIdsUpdater;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.factory.AdPluginFactory;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.core.strategy.driver.SplashDriver;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.openapi.MGExpressAd;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.MGNativeAd;
import com.valretix.openapi.ad.MGFeedAdImpl;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.platform.nativead.AbstractFixedNativePlatform;
import com.valretix.platform.nativead.BaseNativePlatform;
import com.valretix.server.AdPlatformServer;
import com.valretix.testutil.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The example: plays the host app (and the game's ad core), starts the server stand-in, points the SDK at it
 * and runs each job once, printing every callback.
 * Run: mvn -q test -Dtest=DemoApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class DemoApp {

    private static final String APP = "demo_app";

    private Activity activity;
    private boolean done;

    @Test
    public void run() throws Exception {
        AdPlatformServer server = AdPlatformServer.start();
        print("server stand-in at " + server.getBaseUrl());
        // the settings that point the SDK at the server stand-in
        SdkInfo.setConfigHost(server.getBaseUrl());
        ValretixAdsConfig.SERVER_URL = server.getBaseUrl();
        Application app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        aggregationCore(app);
        splash();
        gamePlugin();
        adUnion();
        feed();
        express();
        nativeAds();

        print("reports the server stand-in received: " + server.getReports().size());
        server.stop();
    }

    /** Init of the aggregation core, its registry, the SDK checker's verdict and the device ids. */
    private void aggregationCore(Application app) throws Exception {
        ValreTixAdSDK.init(app, APP);
        print("Core: isSdkReady " + ValreTixAdSDK.isSdkReady());
        for (String type : AdPluginFactory.ALL_TYPES) {
            print("Core: " + type + " platforms " + AdPluginFactory.get(type).getPlatformList());
        }
        while (ShadowLog.getLogsForTag("tag_valretix").isEmpty()) {
            waitForCallback();
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tag_valretix")) {
            print("Checker: " + item.msg.split("\n")[0]);
        }
        DevicesSafeHelper.getInstance().getIds(app, new AppIdsUpdater() {
            @Override
            public void onCatch(APPIDS ids) {
                print("Device ids: " + ids);
            }
        });
        waitForCallback();
    }

    /** A splash ad: the app loads its splash block into a container with a skip view, the user taps the ad. */
    private void splash() throws InterruptedException {
        FrameLayout root = new FrameLayout(activity);
        final FrameLayout container = new FrameLayout(activity);
        TextView skipView = new TextView(activity);
        root.addView(container);
        root.addView(skipView);
        activity.setContentView(root);
        final boolean[] splashEnded = {false};
        SplashDriver.get().load(activity, container, skipView, "splash_demo", new ValretixSplashAdListener() {
            @Override
            public void onAdsReady(String blockId) {
                print("Splash: onAdsReady " + blockId);
            }

            @Override
            public void onAdsPresent(String blockId) {
                print("Splash: onAdsPresent " + blockId + ", shown: "
                        + container.getChildAt(0).getContentDescription());
            }

            @Override
            public void onTick(long millisUntilFinished) {
                print("Splash: onTick " + millisUntilFinished);
            }

            @Override
            public void onAdsClick(String blockId) {
                print("Splash: onAdsClick " + blockId);
            }

            @Override
            public void onAdsDismissed(String blockId, ValreTixAdSDK.FinishState state) {
                print("Splash: onAdsDismissed " + blockId + " " + state);
                splashEnded[0] = true;
            }

            @Override
            public void onAdsFailure(String blockId, ValretixAdsError error, String message) {
                print("Splash: onAdsFailure " + blockId + " " + error + " " + message);
                splashEnded[0] = true;
            }
        });
        waitForCallback();
        if (container.getChildCount() > 0) {
            container.getChildAt(0).performClick();
        }
        do {
            waitForCallback();
        } while (done && !splashEnded[0]);
        activity.setContentView(new FrameLayout(activity));
    }

    /** The game's ad core: fills the settings of the plug-in "m4399", hands in its listeners and drives it. */
    private void gamePlugin() throws InterruptedException {
        BaseGameworksAdTemplate.setConfig("m4399", BaseGameworksAdTemplate.KEY_APPID, APP);
        BaseGameworksAdTemplate.setConfig("m4399", BaseGameworksAdTemplate.KEY_INST_SCENEID, "inst_Toutiao");
        BaseGameworksAdTemplate.setConfig("m4399", BaseGameworksAdTemplate.KEY_VIDEO_SCENEID, "video_Toutiao");
        BaseGameworksAdTemplate.setConfig("m4399", BaseGameworksAdTemplate.KEY_BANNER_SCENEID, "banner_Toutiao");
        GWADSDK_m4399 plugin = new GWADSDK_m4399();
        plugin.setAdListener(new IGameworksADShowListener() {
            @Override
            public void onShowSuccess(String name) {
                print("Plug-in: onShowSuccess " + name);
            }

            @Override
            public void onShowFailed(String name, String reason) {
                print("Plug-in: onShowFailed " + name + " " + reason);
            }

            @Override
            public void onADClick(String name) {
                print("Plug-in: onADClick " + name);
            }

            @Override
            public void onADComplete(String name) {
                print("Plug-in: onADComplete " + name);
            }

            @Override
            public void onADClose(String name) {
                print("Plug-in: onADClose " + name);
            }
        });
        plugin.setAdRewardListener(new IGameworksADRewardListener() {
            @Override
            public void onADRewardSuccess(String name) {
                print("Plug-in: onADRewardSuccess " + name);
            }
        });
        plugin.setBannerListener(new IGameworksADBannerListener() {
            @Override
            public void onBannerLoaded(String name) {
                print("Plug-in: onBannerLoaded " + name);
            }

            @Override
            public void onBannerClose(String name) {
                print("Plug-in: onBannerClose " + name);
            }

            @Override
            public void onBannerError(String msg) {
                print("Plug-in: onBannerError " + msg);
            }
        });
        plugin.initComponents(activity);
        waitFor(1000);
        print("Plug-in: initComponents done");
        plugin.preloadAd(activity, new IGameworksADPreloadListener() {
            @Override
            public void onPreloadSuccess(String name) {
                print("Plug-in: onPreloadSuccess " + name);
            }

            @Override
            public void onInstADLoaded(String name) {
                print("Plug-in: onInstADLoaded " + name);
            }

            @Override
            public void onPreloadFailed(String name, String msg) {
                print("Plug-in: onPreloadFailed " + name + " " + msg);
            }
        });
        waitFor(4000);
        plugin.showAd(activity, "inst");
        clickAndClose();
        plugin.showAd(activity, "video");
        clickAndClose();
        plugin.showBanner(activity);
        waitForCallback();
        print("Plug-in: banner in the activity's content: " + (Views.findClose(content()) != null));
        plugin.hideBanner(activity);
        waitFor(100);
        print("Plug-in: after hideBanner, banner in the content: " + (Views.findClose(content()) != null));
    }

    /** AdUnion's own units, with their callbacks: a Sigmob interstitial and a Baidu rewarded video. */
    private void adUnion() throws InterruptedException {
        AdUnionInterstitial interstitial = new AdUnionInterstitial(activity, "inst_Sigmob",
                new OnAuInterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded() {
                        print("AdUnion interstitial: onInterstitialLoaded");
                    }

                    @Override
                    public void onInterstitialClicked() {
                        print("AdUnion interstitial: onInterstitialClicked");
                    }

                    @Override
                    public void onInterstitialClosed() {
                        print("AdUnion interstitial: onInterstitialClosed");
                    }

                    @Override
                    public void onInterstitialLoadFailed(String msg) {
                        print("AdUnion interstitial: onInterstitialLoadFailed " + msg);
                    }
                });
        waitForCallback();
        interstitial.show();
        clickAndClose();
        AdUnionVideo video = new AdUnionVideo(activity, "video_Baidu", new OnAuVideoAdListener() {
            @Override
            public void onVideoAdLoaded() {
                print("AdUnion video: onVideoAdLoaded");
            }

            @Override
            public void onVideoAdFailed(String msg) {
                print("AdUnion video: onVideoAdFailed " + msg);
            }

            @Override
            public void onVideoAdShow() {
                print("AdUnion video: onVideoAdShow");
            }

            @Override
            public void onVideoAdClicked() {
                print("AdUnion video: onVideoAdClicked");
            }

            @Override
            public void onVideoAdComplete() {
                print("AdUnion video: onVideoAdComplete");
            }

            @Override
            public void onVideoAdClosed() {
                print("AdUnion video: onVideoAdClosed");
            }
        });
        waitForCallback();
        video.show();
        clickAndClose();
    }

    /** A feed ad: the app loads its feed block through MGFeedAdImpl and binds the first item to its own views. */
    private void feed() throws InterruptedException {
        final FrameLayout item = new FrameLayout(activity);
        final TextView title = new TextView(activity);
        final FrameLayout container = new FrameLayout(activity);
        item.addView(title);
        item.addView(container);
        content().addView(item);
        new MGFeedAdImpl(activity, new FeedAdParams("feed_demo", 1, 640, 320), new MGFeedAd.FeedADLoadCallback() {
            @Override
            public void onLoadFailed(int code, String msg) {
                print("Feed: onLoadFailed " + code + " " + msg);
            }

            @Override
            public void onLoaded(List<MGFeedData> ads) {
                MGFeedData ad = ads.get(0);
                print("Feed: onLoaded " + ads.size() + " ad(s), title=" + ad.getTitle() + ", image=" + ad.getImageUrl());
                title.setText(ad.getTitle());
                ad.registerView(item, container, Collections.<View>singletonList(title), new ArrayList<View>(),
                        new MGFeedAd.FeedADInteractCallback() {
                            @Override
                            public void onShow() {
                                print("Feed: onShow");
                            }

                            @Override
                            public void onClick() {
                                print("Feed: onClick");
                            }
                        });
            }
        }).load();
        waitForCallback();
        waitFor(500);
        title.performClick();
        waitFor(100);
    }

    /** An express ad: the host takes the GDT "Template" adapter from the registry, loads it and renders its view. */
    private void express() throws InterruptedException {
        final AbstractExpressNativePlatform<ExpressNativeAdData> express = AdPluginFactory.get(AdPluginFactory.TEMPLATE)
                .newPlatform("GDT", new Class[]{SupplierBlockInfo.class},
                        new SupplierBlockInfo("GDT", "gdt_app", "", "gdt_express", 0));
        final FrameLayout container = new FrameLayout(activity);
        content().addView(container);
        express.setAdEventListener(new AdEventListener() {
            @Override
            public void onEvent(AdEvent event) {
                print("Express: AdEvent " + event.getType());
                if (event.getType() != 1) {
                    return;
                }
                ExpressNativeAdData ad = express.getNativeADData().get(0);
                ad.setNativeAdInteractionListener(new MGExpressAd.ExpressAdInteractCallback() {
                    @Override
                    public void onRender() {
                        print("Express: onRender");
                    }

                    @Override
                    public void onRenderFailed(int code, String msg) {
                        print("Express: onRenderFailed " + code + " " + msg);
                    }

                    @Override
                    public void onShow() {
                        print("Express: onShow");
                    }

                    @Override
                    public void onShowFailed(int code, String msg) {
                        print("Express: onShowFailed " + code + " " + msg);
                    }

                    @Override
                    public void onClick() {
                        print("Express: onClick");
                    }

                    @Override
                    public void onClose() {
                        print("Express: onClose");
                    }
                });
                container.addView(ad.getExpressNativeAdView());
                ad.render();
            }
        });
        express.loadAd(activity, new AdSlot("express_demo", 1, new AdSlot.ADSize(-1, -2), -1, -2));
        waitForCallback();
        clickAndClose();
    }

    /**
     * Fixed native ("NativeV2", here the SDK's own ad "Valretix") and the older native ("Native", here "GDT"):
     * the host takes the adapter from the registry, loads it, then binds / shows and clicks the ad.
     */
    private void nativeAds() throws InterruptedException {
        AbstractFixedNativePlatform fixed = AdPluginFactory.get(AdPluginFactory.NATIVE_V2).newPlatform("Valretix",
                new Class<?>[]{SupplierBlockInfo.class},
                new SupplierBlockInfo("Valretix", APP, "", "valretix_native", 0));
        fixed.setAdEventListener(new AdEventListener() {
            @Override
            public void onEvent(AdEvent event) {
                print("NativeV2: AdEvent " + event.getType());
            }
        });
        fixed.loadAd(activity, new AdSlot("native_v2_demo", 1, new AdSlot.ADSize(-1, -2), -1, -2));
        waitForCallback();
        NativeData data = fixed.getNativeADData().get(0);
        print("NativeV2: loaded \"" + data.getTitle() + "\", image " + data.getImageUrl());
        NativeAdContainer container = new NativeAdContainer(activity);
        TextView title = new TextView(activity);
        title.setText(data.getTitle());
        container.addView(title);
        activity.setContentView(container);
        data.bindAdToView(container, Collections.<View>singletonList(title), new ArrayList<View>(),
                new MGNativeAd.NativeAdInteractCallback() {
                    @Override
                    public void onShow() {
                        print("NativeV2: onShow");
                    }

                    @Override
                    public void onClick() {
                        print("NativeV2: onClick");
                    }

                    @Override
                    public void onShowFailed(int code, String msg) {
                        print("NativeV2: onShowFailed " + code + " " + msg);
                    }
                });
        waitForCallback();
        title.performClick();

        BaseNativePlatform legacy = AdPluginFactory.get(AdPluginFactory.NATIVE).newPlatform("GDT", null);
        legacy.init("gdt_app", "", "gdt_native_demo", 0);
        legacy.preload(activity, "gdt_app", "gdt_native_demo", "", "native_demo", new InterstitialAdEventListener() {
            @Override
            public void onCacheReady(String ourBlockId) {
                print("Native: onCacheReady " + ourBlockId);
            }

            @Override
            public void onAdShow(String ourBlockId, String platformName) {
                print("Native: onAdShow " + ourBlockId + " " + platformName);
            }

            @Override
            public void onAdClick(String ourBlockId) {
                print("Native: onAdClick " + ourBlockId);
            }

            @Override
            public void onAdClose(String ourBlockId) {
                print("Native: onAdClose " + ourBlockId);
            }

            @Override
            public void onAdFailed(String ourBlockId, ValretixAdsError error, String message) {
                print("Native: onAdFailed " + ourBlockId + " " + error + " " + message);
            }
        });
        waitForCallback();
        NativeAdBeanPro bean = new NativeAdBeanPro(NativeCacheManager.getInstance().getNativeBean("native_demo"));
        print("Native: cached \"" + bean.title + "\", icon file " + bean.iconUrl);
        View adView = new TextView(activity);
        activity.setContentView(adView);
        legacy.show(activity, bean, adView);
        legacy.click(adView, bean);
        legacy.unbindView(adView, bean);
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /** The user taps the shown ad, then its close view. */
    private void clickAndClose() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        do {
            waitFor(10);
        } while (Views.findClose(content()) == null && System.currentTimeMillis() < deadline);
        View close = Views.findClose(content());
        if (close == null) {
            print("no ad shown");
            return;
        }
        Views.findAdView(close).performClick();
        waitFor(100);
        close.performClick();
        waitFor(500);
    }

    private void print(String line) {
        System.out.println(line);
        done = true;
    }

    /** Runs the main looper until a callback came, or 10 s passed. */
    private void waitForCallback() throws InterruptedException {
        done = false;
        long deadline = System.currentTimeMillis() + 10000;
        while (!done && System.currentTimeMillis() < deadline) {
            waitFor(10);
        }
    }

    /** Runs the main looper, its clock going with real time, for a while. */
    private void waitFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }
}
