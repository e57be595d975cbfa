/*
 * Loads and shows a non-template interstitial (TTInteractionAd) through the ad SDK, and forwards
 * its events to InterstitialAdEventListener and the report service. The constructor picks a pixel
 * image size from the screen width. preload checks its inputs, then on the UI thread gets the
 * shared manager, creates a loader and calls loadAd. loadAd requests one ad; when it arrives,
 * loadAd marks it ready, fires onCacheReady and attaches click, show and dismiss listeners. show
 * displays the stored ad on the UI thread, and one statusCode field is returned for every block
 * id.
 */
package com.valretix.room_toutiao.platform.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.common.utils.ScreenUtil;
import com.valretix.common.utils.StringUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

/**
 * @Desc: 选用“插屏广告”的预加载和展示流程
 */
@IChannel(key = "Toutiao", type = "Interstitial")
public class ToutiaoInterstitial extends BaseInsertPlatform {

    private static final String TAG = "ValretixAds_ToutiaoInterstitial";
    public static final String VERSION = "3.0.0.4";
    public static final String NAME = "Toutiao";

    private Context mContext;
    private TTAdManager mTTAdManager;
    private TTAdNative mTTAdNative;
    // 接受广告准备事件的监听器
    private InterstitialAdEventListener mListener;
    // 0：未就绪，1：加载中，2：就绪，3：已展示，4：失败
    private int statusCode = 0;
    private String mAppkey = "";
    private String mBlockId = "";
    private String mOurBlockId = "";
    /**
     * Set only by a successful load; show fails with SHOW_ERROR while it is null.
     */
    private TTInteractionAd mTTInteractionAd; // 广告对象

    /**
     * Pixel image size chosen once in the constructor and sent with every request.
     */
    private int mAcceptedWidth;
    private int mAcceptedHeight;

    /**
     * Reads the screen width from the application-wide context, so
     * ClientProperties.sApplicationContext is needed by the time this instance is created.
     */
    public ToutiaoInterstitial() {
        int imagWidth;
        int imagHeight;
        int width = ScreenUtil.getScreenWidth(ClientProperties.sApplicationContext);
        // 按屏幕宽度选择期望的图片尺寸
        if (width < 720) {
            imagWidth = 600;
            imagHeight = 900;
        } else if (width < 1080) {
            imagWidth = 800;
            imagHeight = 1200;
        } else {
            imagWidth = 1200;
            imagHeight = 1800;
        }
        mAcceptedWidth = imagWidth;
        mAcceptedHeight = imagHeight;
        LogUtil.d(TAG, "Screen width : " + width);
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        return statusCode;
    }

    /**
     * 准备插屏广告的数据
     */
    @Override
    public void preload(final Activity activity, final String appkey, final String blockId, String secretKey,
                        final String ourBlockId, InterstitialAdEventListener callback) {

        LogUtil.i(TAG, "preload toutiao : [appKey=" + appkey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId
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
        // Application context kept from the activity; the UI-thread task below reads the
        // activity's application context directly.
        this.mContext = activity.getApplicationContext();
        this.mBlockId = blockId;
        this.mAppkey = appkey;
        reportEvent("03");// 调用第三方广告 SDK 预加载数据接口

        // Set to loading before the asynchronous work, so getStatusCode returns 1 until a callback
        // sets 2, 3 or 4.
        statusCode = 1;
        // 在业务层的主线程内执行
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 第一步：初始化广告平台
                String appName = PackageUtil.getAppName(activity.getApplicationContext());
                // A null manager leads to onAdFailed with THIRD_PARTY_ERROR and statusCode 4.
                mTTAdManager = ToutiaoManagerHolder.getInstance(appkey, appName, activity.getApplicationContext());
                // 第二步：验证、配置成功后，获取广告加载器
                if (null != mTTAdManager) {
                    // The loader is created with the activity itself, and loadAd uses it right
                    // away.
                    mTTAdNative = mTTAdManager.createAdNative(activity);
                    // 第三步：调用方法加载广告
                    loadAd();
                } else {
                    LogUtil.e(TAG, "Toutiao: Ad platform is not available.");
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
     * 创建"AdSlot"对象并请求插屏广告
     */
    private void loadAd() {
        LogUtil.d(TAG, "Width : " + mAcceptedWidth + ", Height : " + mAcceptedHeight);
        // step 4 : 按照要求创建广告请求参数"AdSlot":
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mBlockId) // 广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) // 请求的广告数量
                .setImageAcceptedSize(mAcceptedWidth, mAcceptedHeight) // 单位px
                .setUserID("user123") // 用户id
                .build();
        // step 5 : 请求广告，对请求回调的广告作渲染处理：
        mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {

                // Error 40018 is also logged under a separate tag as a package name mismatch
                // before the normal failure path.
                if (code == 40018) {
                    Log.e("tag_valretix", "Toutiao: The package names do not match." + message);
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
            public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
                LogUtil.d(TAG, "onInteractionAdLoad");
                if (ttInteractionAd != null) {
                    // This ad type has no render step, so readiness and the '04' report come
                    // straight from the load callback.
                    statusCode = 2;
                    reportEvent("04");// 广告数据返回
                    // 即便已经请求了广告，但是此时展示的时机无法判断，所以此时回调cacheReady
                    if (mListener != null) {
                        mListener.onCacheReady(mOurBlockId);
                    }
                    mTTInteractionAd = ttInteractionAd;
                    // 为广告资源添加监听器，来监听广告的交互行为
                    mTTInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {

                        @Override
                        public void onAdClicked() {
                            LogUtil.d(TAG, "onAdClicked");
                            reportEvent("06"); // 广告点击
                            if (mListener != null) {
                                mListener.onAdClick(mOurBlockId);
                            }
                        }

                        @Override
                        public void onAdShow() {
                            LogUtil.d(TAG, "onAdShow");
                            // Marked as shown before the '05' report and the onAdShow callback.
                            statusCode = 3;
                            reportEvent("05");// 广告曝光
                            if (mListener != null) {
                                mListener.onAdShow(mOurBlockId, NAME);
                            }
                        }

                        @Override
                        public void onAdDismiss() {
                            LogUtil.d(TAG, "onAdDismiss");
                            reportEvent("07");// 广告关闭
                            if (mListener != null) {
                                mListener.onAdClose(mOurBlockId);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 展示插屏广告的数据
     */
    @Override
    public void show(final Activity activity, String blockId, final String ourBlockId) {
        LogUtil.i(TAG, "Toutiao show: " + ourBlockId);
        // 验证参数
        if (StringUtil.isEmpty(ourBlockId)) {
            String logMsg = LogMsgConstants.getParameterEmptyLogger("OurBlockId");
            LogUtil.e(TAG, "Show error : " + logMsg);
            // An empty ourBlockId marks the instance failed and reports SHOW_ERROR with the
            // standard parameter-empty message.
            statusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR, logMsg);
            }
            return;
        }
        // The block id passed to show replaces the one from preload for later callbacks and
        // reports.
        this.mOurBlockId = ourBlockId;
        // 头条需要在主线程调用
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the presence of a stored ad is checked here; without one, show fails with
                // SHOW_ERROR.
                if (mTTInteractionAd != null) {
                    // 调用api展示广告，则上报事件"14"
                    reportEvent("14");
                    // Because '14' is reported before this call, it is sent even when
                    // showInteractionAd throws.
                    try {
                        // 调用流程：插屏广告不需要展示等待时间，直接调用展示即可
                        mTTInteractionAd.showInteractionAd(activity);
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
