/*
 * Loads one native ad from the GDT SDK and shows it as a splash screen drawn from a downloaded
 * HTML template. preload checks its arguments and reads "time" and "htmlUrl" from the appSecret
 * JSON. It then starts two tracks that may finish in either order. One is the ad load, which runs
 * onADLoaded, then the image download, then colour averaging, and sets isAdLoadOk. The other is
 * the template fetch, which uses a cached zip or downloads one, unzips it and sets
 * isTemplateDownloadOk. Each track ends in callbackAdReady, which reports readiness only when both
 * flags are set; show then builds a SplashNativeView on the main thread, and InnerSplashAdListener
 * relays its events to the SDK, the reports and the outer listener.
 */
package com.valretix.room_gdt.platform.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ValretixAdsConfig;
import com.valretix.adutil.network.DownloadListener;
import com.valretix.adutil.network.HttpHelper;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adx.download.NativeDownloadManager;
import com.valretix.common.utils.IdsUtil;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.tasks.AsyncTaskExecutor;
import com.valretix.core.tasks.RGBAverageTask;
import com.valretix.listener.NativeDownloadListener;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.platform.splash.SplashNativeView;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_gdt.platform.thirdparty.GDTAdHolder;
import com.valretix.room_gdt.platform.thirdparty.GDTManager;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广点通的原生信息流形式的开屏广告
 */
@IChannel(key = GDT_YSSplash.NAME, type = "Splash")
public class GDT_YSSplash extends BaseSplashPlatform implements NativeAD.NativeAdListener {

    private static final String TAG = "ValretixAds_GDT_YSSplash";

    /**
     * Serves as the channel key in the annotation, as the base of the DSP id in every report and
     * as platformName on the built bean.
     */
    public static final String NAME = "GDT_YS";

    public static final String VERSION = "4.211.1081";

    /**
     * Held weakly so the splash activity can be collected; show checks get() and dismisses with
     * finish state 2 when it is gone.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Application context taken from the activity, used for the native image download.
     */
    private Context mContext;
    private SplashAdListener mSplashAdListener;
    /**
     * Created lazily in the first show call and reused afterwards; its container is replaced on
     * each show.
     */
    private InnerSplashAdListener mInnerSplashListener;

    /**
     * Returned by getStatusCode. It is set to 1 when a request starts, 2 when both tracks are
     * ready, 3 on exposure and 4 on any failure; performLoadAd will not start a new request while
     * it is 1 or 2.
     */
    private int mStatusCode = 0;
    /**
     * preload turns null into ""; show overwrites it with its argument as given.
     */
    private String mOurBlockId = "";

    /**
     * 第三方的广告位id
     */
    private String mBlockId = "";

    /**
     * Built in onADLoaded from the SDK data, then replaced by the bean the image download returns.
     */
    private NativeAdBean mNativeAdBean = null;

    /**
     * Both come from the appSecret JSON; mTime is handed to the splash view and mHtmlUrl names the
     * template zip.
     */
    private String mTime = "";
    private String mHtmlUrl = "";
    /**
     * Derived from mHtmlUrl under AD_HTML_ROOT_PATH: the zip path uses the full file name and the
     * directory path uses the name IdsUtil returns.
     */
    private String mTemplateDirPath = "";
    private String mTemplateZipPath = "";

    /**
     * Filled in onADLoaded from the ad's app score and its isAPP flag, and passed to the splash
     * view.
     */
    private String mScore = "";
    private String mAction = "";

    /**
     * 原生增强版第三方广告对象
     */
    private NativeAD nativeAD;

    /**
     * 原生增强版广告元数据源
     */
    private NativeADDataRef nativeADDataRef;

    /**
     * html模板是否已就绪
     */
    private volatile boolean isTemplateDownloadOk = false;

    /**
     * 广告加载成功并且图片和icon都下载完毕的标识
     */
    private volatile boolean isAdLoadOk = false;

    private SplashNativeView splashNativeView;

    /**
     * Bound to the main looper so view work in setSkipView and show runs on the UI thread whatever
     * thread calls them.
     */
    private Handler mMainHandler;

    @Override
    public boolean isSDKIncluded() {
        return GDTAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    public GDT_YSSplash() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Builds the DSP id as NAME followed by platformPriceLevel when it is positive, so level 3
     * gives "GDT_YS3" and level 0 leaves "GDT_YS". The user time is attached only when it is above
     * 0, so the one-argument overload, which passes -1, never sends it.
     */
    private void reportEvent(String event, int userTime) {
        String dspName = NAME;
        if (platformPriceLevel <= 0) {
            //无价格档不修改dspName
        } else {
            dspName += platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(event)
                .setDspId(dspName).setDspVersion(VERSION).setBlockId(mOurBlockId);
        if (userTime > 0) {
            builder.setUserTime(userTime);
        }
        ReportHelper.getInstance().reportSplash(builder);
    }

    private void reportEvent(String event) {
        reportEvent(event, -1);
    }

    // 第三方广告请求失败回调
    private void callbackFailed(int errorCode, String msg) {
        mStatusCode = 4;
        if (null != mSplashAdListener) {
            mSplashAdListener.onAdsFailure(mOurBlockId, errorCode, msg);
        }
    }

    /*
    * 隐藏传入的skipView
    * */
    @Override
    public void setSkipView(final View skipView) {
        // The view is stored through super and then hidden on the main thread, because this splash
        // does not use the caller's skip view.
        super.setSkipView(skipView);
        if (skipView!=null){
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    skipView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 加载第三方广告
     */
    @Override
    public void preload(Activity activity, String mediaId, String appSecret, String thirdBlockId,
                        String ourBlockId, SplashAdListener listener) {
        // Stored before validation so every failure callback below carries the block id.
        mOurBlockId = ourBlockId == null ? "" : ourBlockId;
        mSplashAdListener = listener;

        LogUtil.i(TAG, "GDT_YSSplash preload: [appKey=" + mediaId + ",thirdBlockId=" + thirdBlockId
                + "]");

        // Checks run in this order: activity, mediaId, thirdBlockId, appSecret. Each failure
        // reports 10002 and returns before mActivity, mContext or mBlockId is set.
        if (null == activity) {
            String message = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, message);
            callbackFailed(10002, message);
            return;
        } else {
            if (TextUtils.isEmpty(mediaId)) {
                String message = LogMsgConstants.getParameterEmptyLogger("appKey");
                LogUtil.w(TAG, message);
                callbackFailed(10002, message);
                return;
            }

            if (TextUtils.isEmpty(thirdBlockId)) {
                String message = LogMsgConstants.getParameterEmptyLogger("blockId");
                LogUtil.w(TAG, message);
                callbackFailed(10002, message);
                return;
            }

            if (TextUtils.isEmpty(appSecret)) {
                String message = LogMsgConstants.getParameterEmptyLogger("appSecret");
                LogUtil.e(TAG, message);
                callbackFailed(10002, message);
                return;
            } else {
                try {
                    // getString throws JSONException when a key is missing, which lands in the
                    // catch below; for example {"time":"5","htmlUrl":""} parses but fails the
                    // empty-URL check.
                    JSONObject param = new JSONObject(appSecret);
                    mTime = param.getString("time");
                    mHtmlUrl = param.getString("htmlUrl");
                    if (TextUtils.isEmpty(mHtmlUrl)) {
                        String message = LogMsgConstants.getParameterEmptyLogger("htmlUrl");
                        LogUtil.w(TAG, message);
                        callbackFailed(10002, message);
                        return;
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    LogUtil.w(TAG, "Failed to parse \"appSecret\" as a JSONObject. Exception is "
                            + jsonException.getMessage());
                    callbackFailed(10002,
                            "Failed to parse \"appSecret\" as a JSONObject.");
                    return;
                }
            }

            mActivity = new WeakReference<>(activity);
            mContext = activity.getApplicationContext();
            mBlockId = thirdBlockId;
            // The SDK is initialised with the media id before the NativeAD is created.
            GDTManager.init(activity.getApplicationContext(), mediaId);
            // The ad request and the template fetch start together; neither waits for the other,
            // and callbackAdReady joins them.
            performLoadAd(activity, mediaId, thirdBlockId);
            obtainSplashHtmlTemplate();
        }

    }

    /**
     * A request already loading (1) or loaded (2) is not repeated; in any other state a new
     * NativeAD is created and asked for exactly one ad.
     */
    private void performLoadAd(Activity activity, String mediaId, String thirdBlockId) {
        if (mStatusCode == 1
                || mStatusCode == 2) {
            LogUtil.d(TAG, "Third-party ads are being loaded or have been loaded.");
        } else {
            mStatusCode = 1;
            nativeAD = new NativeAD(activity, mediaId, thirdBlockId, this);
            nativeAD.loadAD(1);
            //上报广告请求
            reportEvent("03");
        }
    }


    /**
     * A zip already on disk is reused if it unzips, and callbackAdReady is then called on this
     * same thread. If the zip is absent, or present but fails to unzip, it is downloaded again to
     * the same path.
     */
    private void obtainSplashHtmlTemplate() {
        mTemplateDirPath = ValretixAdsConfig.AD_HTML_ROOT_PATH + IdsUtil.getFileNameByUrl(mHtmlUrl);
        mTemplateZipPath = ValretixAdsConfig.AD_HTML_ROOT_PATH + IdsUtil.getFileAllNameByUrl(mHtmlUrl);
        File file = new File(mTemplateZipPath);
        if (file.exists() && IdsUtil.uncompressZip(mTemplateZipPath, mTemplateDirPath)) {
            isTemplateDownloadOk = true;
            callbackAdReady();
        } else {
            HttpHelper.getInstance().rangeDownload(mHtmlUrl, mTemplateZipPath,
                    mTemplateDownloadListener);
        }
    }

    /**
     * On completion the zip is unzipped into the template directory. A failed download or a failed
     * unzip ends the whole load through callbackFailed.
     */
    private DownloadListener mTemplateDownloadListener = new DownloadListener() {

        @Override
        public void onDownloadStarted() {
            LogUtil.v(TAG, "onDownloadStarted");
        }

        @Override
        public void onDownloadProcess(double percent, long downloadLength) {

        }

        @Override
        public void onDownloadFailed(String reason) {
            LogUtil.w("onDownloadFailed->" + reason);
            callbackFailed(10001, "onDownloadFailed->" + reason);
        }

        @Override
        public void onDownloadCompleted() {
            LogUtil.i(TAG, "onDownloadCompleted");
            if (IdsUtil.uncompressZip(mTemplateZipPath, mTemplateDirPath)) {
                isTemplateDownloadOk = true;
                callbackAdReady();

            } else {
                LogUtil.w(TAG, "Template file download success, but uncompress failed.");
                mStatusCode = 4;
                callbackFailed(10010,
                        "Template file download success, but uncompress failed.");
            }

        }
    };

    /**
     * Called once by each track when it finishes, so whichever finishes second sees both flags
     * true. The flags are volatile so that a flag written on one thread is seen by the other.
     * Earlier calls only log.
     */
    private void callbackAdReady() {
        LogUtil.d(TAG, "Third-party ad load success? " + isAdLoadOk
                + ", splash template file is ok? " + isTemplateDownloadOk);
        if (isAdLoadOk && isTemplateDownloadOk) {
            mStatusCode = 2;
            //上报加载成功
            reportEvent("04");
            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsReady(mOurBlockId);
            }
        } else {
            LogUtil.w(TAG, "The necessary conditions are not met, ignored this callback.");
        }
    }


    /**
     * 展示第三方广告
     */
    @Override
    public void show(final ViewGroup container, final String tagId, final String ourBlockId) {
        LogUtil.v(TAG, "GDT_YSSplash show: " + ourBlockId);
        mOurBlockId = ourBlockId;
        if (mNativeAdBean != null) {
            mNativeAdBean.ourBlockId = mOurBlockId;
        }
        if (mInnerSplashListener == null) {
            mInnerSplashListener = new InnerSplashAdListener();
        }
        // The container is stored before the null check, so the inner listener holds whatever was
        // passed.
        mInnerSplashListener.setAdContainer(container);
        if (mActivity.get() == null || container == null) {
            LogUtil.e(TAG, "The splash activity is destroyed or view container is null.");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 2);
            }
        } else {
            // The show event is reported and the view is built on the main thread, using the
            // template directory, time, score and action collected during loading.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    //上报广告展示
                    reportEvent("14");
                    splashNativeView = new SplashNativeView();
                    splashNativeView.showSplash(mActivity.get(), container, mNativeAdBean,
                            mTemplateDirPath, mTime, mScore, mAction, mInnerSplashListener);
                }
            });

        }
    }

    /**
     * Ignores its argument and returns the single status this instance keeps.
     */
    @Override
    public int getStatusCode(String ourBlockId) {
        return mStatusCode;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Drops the SDK references and tears down the view; mStatusCode and the readiness flags keep
     * their values.
     */
    @Override
    public void onDestroy() {
        if (nativeAD != null) {
            nativeAD = null;
        }
        if (nativeADDataRef != null) {
            nativeADDataRef = null;
        }
        if (splashNativeView != null) {
            splashNativeView.onDestroy();
            splashNativeView = null;
        }
    }

    /**
     * Only reports the close event; the outer listener is not notified here.
     */
    @Override
    public void reportCloseSplashAd() {
        //上报广告关闭
        reportEvent("07");
    }

    /**
     * Given to SplashNativeView as its listener. It passes exposure and click to the SDK data
     * object with the stored container, reports each event and forwards it to the outer listener.
     */
    private class InnerSplashAdListener implements SplashAdListener {

        private ViewGroup mAdContainer;

        public void setAdContainer(ViewGroup adContainer) {
            this.mAdContainer = adContainer;
        }

        @Override
        public void onAdSkip(long userTimeMs) {
            LogUtil.d(TAG, "Third-party splash ads are skipped by user, duration time is "
                    + userTimeMs);
            //上报广告跳过
            reportEvent("16", (int) userTimeMs);

            if (null != mSplashAdListener) {
                mSplashAdListener.onAdSkip(userTimeMs);
                mSplashAdListener
                        .onAdsDismissed(mOurBlockId, 1);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        /**
         * Readiness is reported by callbackAdReady, so the view's ready event is ignored.
         */
        @Override
        public void onAdsReady(String ourBlockId) {
            //不需要
        }

        /**
         * The container is passed to the SDK's exposure call before the status moves to 3 and the
         * event is reported.
         */
        @Override
        public void onAdsPresent(String ourBlockId) {
            LogUtil.d(TAG, "Third-party splash ads are exposed successfully.");
            if (nativeADDataRef != null) {
                nativeADDataRef.onExposured(mAdContainer);
            }
            mStatusCode = 3;
            //上报广告曝光
            reportEvent("05");

            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsPresent(ourBlockId);
            }
        }

        /**
         * The SDK click call gets the same container as exposure; the status is not changed.
         */
        @Override
        public void onAdsClick(String ourBlockId) {
            LogUtil.d(TAG, "Third-party splash ads are clicked successfully.");
            if (nativeADDataRef != null) {
                nativeADDataRef.onClicked(mAdContainer);
            }
            //上报广告点击
            reportEvent("06");

            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsClick(ourBlockId);
            }
        }

        /**
         * The finish state from the view is passed through unchanged after the close report.
         */
        @Override
        public void onAdsDismissed(String ourBlockId, int finishState) {
            LogUtil.d(TAG, "Third-party splash ads are closed.");
            //上报广告关闭
            reportEvent("07");
            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsDismissed(ourBlockId, finishState);
            }
        }

        /**
         * A failure while showing goes through callbackFailed and so also sets the status to 4.
         */
        @Override
        public void onAdsFailure(String ourBlockId, int errorCode, String message) {
            LogUtil.d(TAG, "Third-party splash ads show failed, message is " + message);
            callbackFailed(errorCode, message);
        }

    }

    /**
     * Only the first ad in the list is used. Title, description and image URLs come from the SDK,
     * while icon, appName and appDesc come from the global splash config when it exists.
     * isAdLoadOk is not set here; it waits until the images have downloaded.
     */
    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        LogUtil.i(TAG, "Third-party ads load successfully.");
        if (null != list && !list.isEmpty()) {
            nativeADDataRef = list.get(0);
            mNativeAdBean = new NativeAdBean();
            mNativeAdBean.platformName = NAME;
            mNativeAdBean.ourBlockId = mBlockId;
            mNativeAdBean.iconUrl = nativeADDataRef.getIconUrl();
            mNativeAdBean.imageUrl = nativeADDataRef.getImgUrl();
            mNativeAdBean.title = nativeADDataRef.getTitle();
            mNativeAdBean.desc = nativeADDataRef.getDesc();
            //拿到全局配置中的配置信息
            AggregationConfigParser.RealConfig config =
                    ConfigManager.get().getConfig(ConfigManager.AD_TYPE_SPLASH);
            if (null != config && config.globalConfig != null) {
                mNativeAdBean.icon = config.globalConfig.icon;
                mNativeAdBean.appName = config.globalConfig.appName;
                mNativeAdBean.appDesc = config.globalConfig.appDesc;
            }
            mScore = String.valueOf(nativeADDataRef.getAPPScore());
            if (nativeADDataRef.isAPP()) {
                mAction = "免费下载";
            } else {
                mAction = "立即打开";
            }
            NativeDownloadManager.getInstance()
                    .download(mContext, mBlockId, mNativeAdBean, new NativeImageDownloadListener());

        } else {
            LogUtil.w(TAG, "Third-party ads response data is error!");
            callbackFailed(10001,
                    "Third-party ads response data is error!");
        }
    }


    /**
     * No ad and an ad error are handled the same way: status 4 and code 10001, with the SDK's code
     * and message in the text.
     */
    @Override
    public void onNoAD(AdError adError) {
        LogUtil.w(TAG, "Third-party ads load failure, error code is " + adError.getErrorCode()
                + ", error msg is " + adError.getErrorMsg());
        mStatusCode = 4;
        callbackFailed(10001,
                "ErrorCode=" + adError.getErrorCode() + ", ErrorMsg=" + adError.getErrorMsg());
    }


    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
        LogUtil.w(TAG, "Third-party ads load failure, error code is " + adError.getErrorCode()
                + ", error msg is " + adError.getErrorMsg());
        mStatusCode = 4;
        callbackFailed(10001,
                "ErrorCode=" + adError.getErrorCode() + ", ErrorMsg=" + adError.getErrorMsg());
    }

    /**
     * Download status changes from the SDK are logged and otherwise ignored.
     */
    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
        LogUtil.v(TAG, "onADStatusChanged");
        //此回调方法广点通下载状态变化的回调，暂不处理
    }

    /**
     * Receives the result of the image and icon download started in onADLoaded, which finishes the
     * ad track.
     */
    private class NativeImageDownloadListener implements NativeDownloadListener {

        @Override
        public void onDownloadSucceeded(final NativeAdBean bean) {
            LogUtil.v(TAG, "Third-party ads load successfully, "
                    + "and download image or icon resource success.");
            //计算iconUrl图片的平均颜色
            Bitmap bitmap = BitmapFactory.decodeFile(bean.iconUrl);
            AsyncTaskExecutor.getInstance()
                    .execute(new RGBAverageTask(bitmap, new RGBAverageTask.Callback() {
                        @Override
                        public void onSuccess(int imageMainColorRed, int imageMainColorGreen,
                                              int imageMainColorBlue, int imageMainColorAlpha) {
                            bean.red = imageMainColorRed;
                            bean.green = imageMainColorGreen;
                            bean.blue = imageMainColorBlue;
                            isAdLoadOk = true;
                            mNativeAdBean = bean;
                            callbackAdReady();
                        }

                        @Override
                        public void onFailure(String msg) {
                            LogUtil.w(TAG, msg);
                            isAdLoadOk = true;
                            mNativeAdBean = bean;
                            callbackAdReady();
                        }
                    }));
        }

        @Override
        public void onDownloadFailed(NativeAdBean bean) {
            LogUtil.w(TAG, "Third-party ads load successfully, "
                    + "but download image or icon resource failure.");
            mStatusCode = 4;
            callbackFailed(10001,
                    "Third-party ads load successfully, but download image or icon resource failure.");
        }

    }

}
