/*
 * Loads and shows a template-rendered (express) interstitial through the ad SDK, and turns the
 * SDK's callbacks into InterstitialAdEventListener calls and report events. preload checks its
 * arguments and stores them. On the UI thread it then gets the shared TTAdManager, creates a
 * TTAdNative and calls loadAd. loadAd requests one express ad, keeps the first one returned,
 * attaches listeners through bindAdListener and starts rendering. The ad is marked ready
 * (statusCode 2) only when rendering succeeds. show displays the stored ad on the UI thread, and
 * the single statusCode field moves through 0–4 as callbacks fire, whatever block id is asked
 * about.
 */
package com.valretix.room_toutiao.platform.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.common.utils.ScreenUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

import java.util.List;

/**
 * @Desc: 头条2.0“插屏广告”的预加载和展示流程
 */
@IChannel(key = "Toutiao_V2", type = "Interstitial")
public class Toutiao2Interstitial extends BaseInsertPlatform {

    private static final String TAG = "ValretixAds_Toutiao2Interstitial";
    /**
     * Sent as the dsp version with every report event.
     */
    public static final String VERSION = "3.0.0.4";
    /**
     * The base of the dsp id in reports (platformPriceLevel is appended when positive) and the
     * platform name passed to onAdShow.
     */
    public static final String NAME = "Toutiao";

    /**
     * Fallback express width in dp, used when the computed screen-based width is zero or negative.
     */
    private static final int DEFAULT_AD_CONTAINER_WIDTH = 320;
    private static final int DEFAULT_AD_CONTAINER_HEIGHT = 480;

    /**
     * Application context taken from the activity in preload; used to read the app name for SDK
     * manager setup.
     */
    private Context mContext;

    /**
     * Shared SDK manager from ToutiaoManagerHolder; null means the platform could not be set up,
     * and preload then reports a failure.
     */
    private TTAdManager mTTAdManager;
    /**
     * Loader created from the manager for the preload activity; loadAd dereferences it, so it must
     * be set before loadAd runs.
     */
    private TTAdNative mTTAdNative;
    // 接受广告准备事件的监听器
    private InterstitialAdEventListener mListener;
    // 0：未就绪，1：加载中，2：就绪，3：已展示，4：失败
    private int statusCode = 0;
    private String mAppkey = "";
    /**
     * The SDK's code id for the slot, passed to AdSlot.setCodeId.
     */
    private String mBlockId = "";
    /**
     * The caller's block id, used in every listener callback and every report.
     */
    private String mOurBlockId = "";

    /**
     * Holds the first ad of the most recent successful load; each new load replaces it, and show
     * displays it.
     */
    private TTNativeExpressAd mTTInteractionAd; // 广告对象
    /**
     * Express view width in dp: 72% of the screen width, e.g. a 360 dp screen gives (int) 259.2 =
     * 259.
     */
    private int mAcceptedWidth;
    /**
     * Taken just before render(), so the render callbacks can log the elapsed milliseconds.
     */
    private long startTime;

    /**
     * 准备插屏广告的数据
     */
    @Override
    public void preload(final Activity activity, final String appkey, final String blockId, String secretKey,
                        final String ourBlockId, InterstitialAdEventListener callback) {

        LogUtil.i(TAG, "preload Toutiao2.0 : [appKey=" + appkey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId
                + "]");
        // The listener and our block id are stored before validation so the check helpers can
        // report a failure through them.
        this.mListener = callback;
        this.mOurBlockId = ourBlockId;
        // 检查必要参数，部分为空，通知业务层开发者后直接返回，不继续执行
        boolean isFailed = checkStringEmpty(mListener, mOurBlockId, 2, mOurBlockId)
                || checkStringEmpty(mListener, mOurBlockId, 1, appkey)
                || checkStringEmpty(mListener, mOurBlockId, 3, blockId)
                || isActivityNull(mListener, mOurBlockId, activity);
        // 部分参数为空，直接返回，不执行后续的流程
        if (isFailed) {
            return;
        }

        this.mListener = callback;
        this.mContext = activity.getApplicationContext();
        this.mBlockId = blockId;
        this.mAppkey = appkey;
        // The cast truncates toward zero.
        mAcceptedWidth = (int) (ScreenUtil.getScreenWidthDP(activity) * 0.72f);
        // A zero or negative result falls back to 320 dp.
        if (mAcceptedWidth <= 0) {
            mAcceptedWidth = DEFAULT_AD_CONTAINER_WIDTH;
        }
        reportEvent("03");// 调用第三方广告 SDK 预加载数据接口

        // Set to loading before the asynchronous work, so getStatusCode returns 1 until a callback
        // sets 2, 3 or 4.
        statusCode = 1;
        // 在业务层的主线程内执行
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 第一步：初始化广告平台
                String appName = PackageUtil.getAppName(mContext);
                // A null result here ends in onAdFailed with THIRD_PARTY_ERROR and statusCode 4.
                mTTAdManager = ToutiaoManagerHolder.getInstance(appkey, appName, mContext);
                // 第二步：验证、配置成功后，获取广告加载器
                if (null != mTTAdManager) {
                    mTTAdNative = mTTAdManager.createAdNative(activity);
                    // 第三步：调用方法加载广告
                    loadAd();
                } else {
                    LogUtil.e(TAG, "Toutiao2.0: Ad platform is not available.");
                    statusCode = 4;
                    // 初始化失败时也需要回调告知业务开发者
                    if (mListener != null) {
                        mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR,
                                "Ad platform is not available.");
                    }
                }
            }
        });
    }

    /**
     * 创建"AdSlot"对象并请求模板插屏广告
     */
    private void loadAd() {
        //step4:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mBlockId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(mAcceptedWidth, 0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)//这个参数设置即可，不影响模板广告的size
                .setUserID("user123")//用户id
                .build();
        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

                // Error 40018 is also logged under a separate tag as a package name mismatch, then
                // takes the normal failure path.
                if (code == 40018) {
                    Log.e("tag_valretix", "Toutiao2.0: The package names do not match." + message);
                }

                LogUtil.d(TAG, "onError:" + code + "   " + message);
                // Load errors are reported as INTERNAL_ERROR, with the SDK code and message in the
                // text.
                statusCode = 4;
                if (mListener != null) {
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR,
                            "code:" + code + "   message:" + message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list counts as a failure even though the SDK invoked the success
                // callback.
                if (ads == null || ads.size() == 0) {
                    statusCode = 4;
                    if (mListener != null) {
                        mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR,
                                "Ad load method is invoked, but ad data list is empty.");
                    }
                    return;
                }
                LogUtil.d(TAG, "onInteractionAdLoad");
                // Only the first ad is used; the slot asks for one.
                mTTInteractionAd = ads.get(0);
                // 绑定广告事件，展示广告并监听下载事件
                bindAdListener(mTTInteractionAd);
                // Listeners are bound before render() is called, so the render result reaches the
                // listener set in bindAdListener.
                startTime = System.currentTimeMillis();//渲染前统计时间
                // 调用渲染
                mTTInteractionAd.render();
            }
        });
    }

    /**
     * Connects the ad's lifecycle to the listener. Render success sets statusCode 2 and fires
     * onCacheReady. Render failure sets 4 and fires onAdFailed. Show sets 3. Click and dismiss
     * only report and forward.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                LogUtil.d(TAG, "onAdDismiss");
                reportEvent("07");
                if (mListener != null) {
                    mListener.onAdClose(mOurBlockId);
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                LogUtil.d(TAG, "onAdClicked");
                reportEvent("06");
                if (mListener != null) {
                    mListener.onAdClick(mOurBlockId);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtil.d(TAG, "onAdShow");
                // Marked as shown before the '05' report and the onAdShow callback.
                statusCode = 3;
                reportEvent("05");
                if (mListener != null) {
                    mListener.onAdShow(mOurBlockId, NAME);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtil.w(TAG, "render fail:" + (System.currentTimeMillis() - startTime));
                statusCode = 4;
                if (mListener != null) {
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR,
                            "Ad render failed.");
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtil.d(TAG, "render suc:" + (System.currentTimeMillis() - startTime)
                        + ", width=" + width
                        + ", height=" + height);
                // Readiness is signalled here rather than on load, so onCacheReady means the ad
                // has also finished rendering.
                statusCode = 2;
                reportEvent("04");
                if (mListener != null) {
                    mListener.onCacheReady(mOurBlockId);
                }
            }
        });
        //可选，下载类广告（交互类型4）设置下载监听
        if (ad.getInteractionType() != 4) {
            // Ads of any other interaction type get no download listener.
            return;
        }
        // All download callbacks are empty, so registering this forwards nothing to mListener.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, final String appName) {
            }
        });
    }

    /**
     * 展示插屏广告的数据
     */
    @Override
    public void show(final Activity activity, String blockId, final String ourBlockId) {
        LogUtil.i(TAG, "Toutiao2.0 show: " + ourBlockId);
        // 验证参数
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)) {
            // An empty ourBlockId stops here; the helper reports through mListener, and statusCode
            // is left unchanged.
            return;
        }
        // The block id passed to show replaces the one from preload, so later callbacks and
        // reports carry it.
        this.mOurBlockId = ourBlockId;
        // 头条需要在主线程调用
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no stored ad (no successful load yet), show fails with SHOW_ERROR and
                // statusCode 4.
                if (mTTInteractionAd != null) {
                    try {
                        mTTInteractionAd.showInteractionExpressAd(activity);
                        // Reported only when showInteractionExpressAd returns without throwing.
                        reportEvent("14");// 调用API展示广告
                    } catch (Exception e) {
                        LogUtil.e(TAG, "Unknown error : " + e.toString());
                        statusCode = 4;
                        if (mListener != null) {
                            mListener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR,
                                    "Unknown error : " + e.toString());
                        }
                    }
                } else {
                    LogUtil.e(TAG, "Unknown error : TTInteractionAd is null or status code != STATUS_CODE_READY");
                    statusCode = 4;
                    if (mListener != null) {
                        mListener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR,
                                "Unknown error!");
                    }
                }
            }
        });
    }

    /**
     * The argument is ignored; one instance tracks a single status.
     */
    @Override
    public int getStatusCode(String ourBlockId) {
        return statusCode;
    }

    /**
     * 格式化自定义事件并上报数据
     */
    private void reportEvent(String eventType) {
        String dsp = NAME;
        // For example, level 2 gives dsp id "Toutiao2", and level 0 or below leaves "Toutiao".
        if (platformPriceLevel > 0) {
            dsp += platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(eventType).
                setDspId(dsp).setDspVersion(VERSION).setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    /**
     * 检测当前是否支持该平台
     *
     * @return true：SDK已集成
     */
    @Override
    public boolean isSDKIncluded() {
        // Delegates to the holder, which decides whether the SDK is present.
        return ToutiaoManagerHolder.isSDKIncluded();
    }
}
