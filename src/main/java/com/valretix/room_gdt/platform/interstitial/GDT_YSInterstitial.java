/*
 * Shows a native ad from a third-party SDK inside an HTML template held on local storage. preload
 * reads a time value and a template URL from the appSecret JSON, starts a native ad load and
 * fetches the template in parallel. onCacheReady fires only after two async paths both finish: the
 * template being present or downloaded sets htmlReady, and the ad's icon and image download sets
 * adReady. Each synchronized invokeCacheReady method sets its own flag and fires only if the other
 * flag is already set, so whichever finishes last triggers the callback. show packs the cached
 * bean, template path, time, score and action label into a NativeCustomBean for
 * InterstitialNativeManager. That manager's listener passes clicks and exposures back to the SDK,
 * reports events and clears both flags.
 */
package com.valretix.room_gdt.platform.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valretix.ValretixAdsConfig;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.DownloadListener;
import com.valretix.adutil.network.HttpHelper;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adutil.parser.NativeCustomBean;
import com.valretix.adx.download.NativeDownloadManager;
import com.valretix.common.utils.IdsUtil;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.listener.NativeDownloadListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.platform.interstitial.InterstitialNativeManager;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_gdt.platform.thirdparty.GDTAdHolder;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广点通 原生插屏（使用我方h5模板展示）
 */
@IChannel(key = "GDT_YS", type = "Interstitial")
public class GDT_YSInterstitial extends BaseInsertPlatform implements NativeAD.NativeAdListener {

    public static final String NAME = "GDT_YS";
    public static final String VERSION = "4.211.1081";
    private static final String TAG = "ValretixAds_" + GDT_YSInterstitial.class.getSimpleName();

    private NativeAD nativeAD;
    private NativeADDataRef nativeADDataRef;
    /**
     * Set to 1 when loading starts, 2 once both ad and template are ready, 3 on close and 4 on any
     * failure.
     */
    private int mStatusCode = 0;
    private String mBlockId = ""; //广点通blockId
    private String mOurBlockId = "";//我方blockId
    /**
     * Built from getFileNameByUrl, while the download target uses getFileAllNameByUrl; show passes
     * this path, not the downloaded file's path.
     */
    private String mHtmlPath = "";//我们的h5
    private String mHtmlUrl = "";//我们的h5

    /**
     * mTime comes from appSecret, while mScore and mAction come from the loaded ad; show passes
     * all three into NativeCustomBean.
     */
    private String mTime = "";
    private String mScore = "";
    private String mAction = "";

    private Context mContext;

    private InterstitialAdEventListener mListener;
    /**
     * Written under the instance lock by the two invokeCacheReady methods, and cleared after
     * exposure so the next round must satisfy both again.
     */
    private boolean htmlReady = false;   // h5模板已就绪
    private boolean adReady = false;     // 广告素材已就绪
    private NativeAdBean mNativeAdBean;

    @Override
    public void preload(final Activity activity, String appKey, String blockId, String appSecret, String ourBlockId, InterstitialAdEventListener interstitialAdEventListener) {
        LogUtil.i(TAG, "preload GDT-YS : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        mListener = interstitialAdEventListener;
        mOurBlockId = ourBlockId;
        // Unlike a plain interstitial, appSecret is required too, since it carries the template
        // settings.
        boolean isParamEmpty = checkStringEmpty(mListener, mOurBlockId, 2, mOurBlockId)
                || checkStringEmpty(mListener, mOurBlockId, 1, appKey)
                || checkStringEmpty(mListener, mOurBlockId, 3, blockId)
                || checkStringEmpty(mListener, mOurBlockId, 4, appSecret)
                || isActivityNull(mListener, mOurBlockId, activity);
        if (isParamEmpty) {
            return;
        }
        mBlockId = blockId;
        mContext = activity.getApplicationContext();

        // 解析 appSecret
        try {
            // getString throws when "time" or "htmlUrl" is missing, so either missing key makes
            // preload fail with INTERNAL_ERROR.
            JSONObject jsonObject = new JSONObject(appSecret);
            mTime = jsonObject.getString("time");
            mHtmlUrl = jsonObject.getString("htmlUrl");
        } catch (JSONException e) {
            mStatusCode = 4;
            LogUtil.e(TAG, "Preload failure, parse the appSecret failure.");
            callbackFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "appSecret failure.");
            return;
        }

        // 若mHtmlUrl为空则直接回调onAdFailed
        if (TextUtils.isEmpty(mHtmlUrl)) {
            mStatusCode = 4;
            LogUtil.e(TAG, "Preload failure, mHtmlUrl is empty, the server config may be error.");
            callbackFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "html failure.");
            return;
        }

        // 加载广点通广告
        if (mStatusCode != 1 && mStatusCode != 2) {
            loadAd(activity, appKey, blockId);
        } else {
            LogUtil.d(TAG, "Third-party ads are being loaded or have been loaded.");
        }

        // 下载html
        obtainHtmlTemplate();
    }

    private void loadAd(Activity activity, String appKey, String blockId) {
        // Built once with this listener; later preloads reuse the first activity, appKey and
        // blockId.
        if (null == nativeAD) {
            nativeAD = new NativeAD(activity, appKey, blockId, this);
        }
        // 新一轮加载，旧广告素材作废
        adReady = false;
        // Requests a single ad; onADLoaded uses only the first element.
        nativeAD.loadAD(1);
        mStatusCode = 1;
        reportEvent("03");
    }

    /**
     * 下载html
     */
    private void obtainHtmlTemplate() {
        mHtmlPath = ValretixAdsConfig.AD_HTML_ROOT_PATH + IdsUtil.getFileNameByUrl(mHtmlUrl);
        String allHtmlPath = ValretixAdsConfig.AD_HTML_ROOT_PATH + IdsUtil.getFileAllNameByUrl(mHtmlUrl);
        File file = new File(allHtmlPath);
        // Any existing file counts as ready at once, with no freshness check.
        if (file.exists()) {
            invokeCacheReadyIfAdOk();
        } else {
            HttpHelper.getInstance().rangeDownload(mHtmlUrl, allHtmlPath, new DownloadListener() {
                @Override
                public void onDownloadStarted() {
                    LogUtil.i(TAG, "onDownloadStarted");
                }

                @Override
                public void onDownloadProcess(double percent, long downloadLength) {
                }

                @Override
                public void onDownloadFailed(String reason) {
                    // Fails the whole preload even if the ad assets are ready; htmlReady stays
                    // false, so onCacheReady cannot fire this round.
                    LogUtil.w(TAG, "Failed to download HTML template. ad -> " + adReady);
                    mStatusCode = 4;
                    callbackFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "onDownloadFailed");
                }

                @Override
                public void onDownloadCompleted() {
                    LogUtil.i(TAG, "onDownloadCompleted");
                    invokeCacheReadyIfAdOk();
                }
            });
        }
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        LogUtil.i(TAG, "GDT_YS_Insert Ad download success." + mBlockId);
        // A null list, an empty list and a null first element each end in onAdFailed with
        // THIRD_INFO_BEAN_ERROR.
        if (null != list) {
            if (!list.isEmpty()) {
                if(null != list.get(0)){
                    nativeADDataRef = list.get(0);
                    NativeAdBean nativeAdBean = new NativeAdBean();
                    nativeAdBean.platformName = NAME;
                    // Holds the SDK block id for now; show overwrites it with mOurBlockId before
                    // display.
                    nativeAdBean.ourBlockId = mBlockId;
                    nativeAdBean.iconUrl = nativeADDataRef.getIconUrl();
                    nativeAdBean.imageUrl = nativeADDataRef.getImgUrl();
                    nativeAdBean.title = nativeADDataRef.getTitle();
                    nativeAdBean.desc = nativeADDataRef.getDesc();

                    mScore = String.valueOf(nativeADDataRef.getAPPScore());
                    // The action label depends on whether the ad is for an app.
                    if (nativeADDataRef.isAPP()) {
                        mAction = "免费下载";
                    } else {
                        mAction = "立即打开";
                    }
                    //显示我方的h5，需要提前将广点通图标和大图下载
                    NativeDownloadManager.getInstance().download(mContext, mBlockId, nativeAdBean, new NativeDownloadListener() {
                        @Override
                        public void onDownloadSucceeded(NativeAdBean bean) {
                            LogUtil.d(TAG, "onDownloadSucceeded: " + mBlockId);
                            invokeCacheReadyIfHtmlOk(bean);
                        }

                        @Override
                        public void onDownloadFailed(NativeAdBean bean) {
                            LogUtil.d(TAG, "onDownloadFailed: " + mBlockId);
                            mStatusCode = 4;
                            callbackFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "Download failed icon or image");
                        }
                    });
                } else{
                    LogUtil.e(TAG, "GDT_YS_Insert AD load success, but the AD data is null. html -> " + htmlReady);
                    mStatusCode = 4;
                    if (null != mListener) {
                        mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_INFO_BEAN_ERROR, "GDT_YS info bean error");
                    }
                }

            } else {
                LogUtil.e(TAG, "GDT_YS_Insert AD load success, but the AD data list is null or empty. html -> " + htmlReady);
                mStatusCode = 4;
                if (null != mListener) {
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_INFO_BEAN_ERROR, "GDT_YS AD data list is null or empty.");
                }
            }

        } else {
            LogUtil.e(TAG, "GDT_YS_Insert AD load success, but the AD data list is null or empty. html -> " + htmlReady);
            mStatusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_INFO_BEAN_ERROR, "GDT_YS AD data list is null or empty.");
            }
        }

    }

    /**
     * 上报
     *
     * @param type 事件类型
     */
    private void reportEvent(String type) {
        String dspId = NAME;
        // For example, a platformPriceLevel of 2 gives dsp id "GDT_YS2", and 0 or below gives
        // "GDT_YS".
        if (platformPriceLevel > 0) {
            dspId = NAME + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(type).setDspId(dspId)
                .setBlockId(mOurBlockId).setDspVersion(VERSION);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    /**
     * Central failure path: it logs, sets status 4 and notifies the listener if one is set.
     */
    private void callbackFailed(String ourBlockId, ValretixAdsError error, String msg) {
        LogUtil.w(TAG, "error:" + msg);
        mStatusCode = 4;
        if (null != mListener) {
            mListener.onAdFailed(ourBlockId, error, msg);
        }
    }

    /**
     * Synchronized with invokeCacheReadyIfHtmlOk so the two paths cannot both miss each other. If
     * the template finishes first, only htmlReady is set; the later asset download then sees it
     * and fires onCacheReady.
     */
    private synchronized void invokeCacheReadyIfAdOk() {
        htmlReady = true;
        // Runs on every call, including when the file already existed.
        IdsUtil.gunzip(mHtmlUrl);
        if (adReady) {
            mStatusCode = 2;
            reportEvent("04");
            if (null != mListener) {
                mListener.onCacheReady(mOurBlockId);
            }
        }
    }

    private synchronized void invokeCacheReadyIfHtmlOk(NativeAdBean bean) {
        adReady = true;
        // mNativeAdBean is only ever assigned here, so show must come after a successful asset
        // download.
        mNativeAdBean = bean;
        if (htmlReady) {
            mStatusCode = 2;
            reportEvent("04");
            if (null != mListener) {
                mListener.onCacheReady(mOurBlockId);
            }
        }
    }

    @Override
    public void show(final Activity activity, String blockId, String ourBlockId) {
        LogUtil.i(TAG, "GDT_YSInterstitial show: " + ourBlockId);
        // An empty id keeps the one from preload.
        if (!TextUtils.isEmpty(ourBlockId)){
            mOurBlockId = ourBlockId;
        }
        mNativeAdBean.ourBlockId = mOurBlockId;
        // Reported before the template manager has shown anything.
        reportEvent("14");

        // 显示我们的h5
        NativeCustomBean nativeCustomBean = new NativeCustomBean(mOurBlockId, mNativeAdBean, mHtmlPath, mTime, mScore, mAction);
        InterstitialNativeManager.getInstance().showAd(activity, nativeCustomBean, new InterstitialAdEventListener() {
            @Override
            public void onAdClick(String ourBlockId) {
                LogUtil.d(TAG, "onAdClick");

                // h5 自跳转后调用onClicked
                if (null != nativeADDataRef) {
                    // The SDK is told of the click with the activity's root content view.
                    nativeADDataRef.onClicked(activity.findViewById(android.R.id.content));
                }

                reportEvent("06");
                if (null != mListener) {
                    mListener.onAdClick(ourBlockId);
                }
            }

            @Override
            public void onAdShow(String ourBlockId, String platform) {
                LogUtil.d(TAG, "onAdShow");
                reportEvent("05");

                // 通知广点通展示
                if (null != nativeADDataRef) {
                    // Exposure is passed to the SDK with the same root view.
                    nativeADDataRef.onExposured(activity.findViewById(android.R.id.content));
                }

                // 重置状态，以便加载下一个
                adReady = false;
                htmlReady = false;
                if (null != mListener) {
                    mListener.onAdShow(ourBlockId, platform);
                }
            }

            @Override
            public void onAdFailed(String ourBlockId, ValretixAdsError error, String message) {
                mStatusCode = 4;
                if (null != mListener) {
                    mListener.onAdFailed(ourBlockId, error, message);
                }
            }

            @Override
            public void onAdClose(String ourBlockId) {
                LogUtil.d(TAG, "onAdClose");
                // Status 3 is set on close here, not on open.
                mStatusCode = 3;
                reportEvent("07");
                if (null != mListener) {
                    mListener.onAdClose(ourBlockId);
                }
            }

            // Readiness is tracked by this class itself, so the manager's cache callback is
            // ignored.
            @Override
            public void onCacheReady(String ourBlockId) {
            }
        });
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        return mStatusCode;
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtil.d(TAG, "onNoAD: " + adError.getErrorCode() + "   " + adError.getErrorMsg());
        mStatusCode = 4;
        // Reaches the listener with INTERNAL_ERROR and the SDK message.
        callbackFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, adError.getErrorMsg());
    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
        LogUtil.d(TAG, "onADError: " + adError.getErrorCode() + "   " + adError.getErrorMsg());
        mStatusCode = 4;
        // Same failure path as onNoAD.
        callbackFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, adError.getErrorMsg());
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
        // Only logged; status and listener are untouched.
        LogUtil.d(TAG, "onADStatusChanged : " + nativeADDataRef);
    }

    @Override
    public boolean isSDKIncluded() {
        // Checked against the application context that ClientProperties holds, not against any
        // activity.
        return GDTAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }
}
