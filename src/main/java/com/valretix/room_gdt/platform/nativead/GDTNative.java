/*
 * Adapts the GDT native ad SDK to the BaseNativePlatform contract. preload checks its inputs and
 * requests one ad through a single reused NativeAD. It turns the first result into a NativeAdBean
 * and hands that bean to NativeDownloadManager, whose success callback stores it in
 * NativeCacheManager and signals onCacheReady. show records an exposure on the latest loaded ad
 * and remembers it under its title plus description, and click looks the ad up by that same key
 * from the NativeAdBeanPro it receives, so show must come before click. One statusCode field is
 * shared by every block id, and every failure path sets it to 4.
 */
package com.valretix.room_gdt.platform.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.NativeCacheManager;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.adx.download.NativeDownloadManager;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.listener.NativeDownloadListener;
import com.valretix.platform.nativead.BaseNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_gdt.platform.thirdparty.GDTAdHolder;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广点通SDK
 */
@IChannel(key = "GDT", type = "Native")
public class GDTNative extends BaseNativePlatform {

    private static final String TAG = "ValretixAds_GDTNative";

    public static final String NAME = "GDT";
    public static final String VERSION = "4.211.1081";

    private Context mContext;
    /**
     * Set to 1 when a request starts, 2 once the ad's assets are cached, 3 after a successful show
     * and 4 on any failure.
     */
    private int statusCode = 0;//初始状态

    /**
     * Kept across preloads: preload overwrites it only with a non-empty id, and the SDK and
     * download callbacks read this field rather than the preload argument.
     */
    private String mOurBlockId = "";
    private InterstitialAdEventListener mInterstitialAdEventListener;

    /**
     * Overwritten by each onADLoaded, so show always exposes the latest loaded ad.
     */
    private NativeADDataRef nativeADDataRef;//广点通广告的数据体
    /**
     * Keyed by title followed by description, so title Sale and description Today give the key
     * SaleToday; two ads with the same pair share one entry, and the later replaces the earlier.
     */
    private HashMap<String, NativeADDataRef> mShownAds = new HashMap<String, NativeADDataRef>();

    @Override
    public String getPlatformName() {
        return NAME;
    }


    @Override
    public int getStatusCode(String ourBlockId) {
        LogUtil.i(TAG, "getStatusCode: " + statusCode);
        return statusCode;
    }

    /**
     * Created on the first preload that passes the checks and reused afterwards, so the activity,
     * app key and block id of that first call stay bound to it; later calls change only the fields
     * its listener reads.
     */
    private NativeAD nativeAD;

    @Override
    public void preload(Activity activity, String appKey, String blockId, String secret, String ourBlockId,
                        InterstitialAdEventListener interstitialAdEventListener) {

        // Checked first, so a host without the SDK fails with THIRD_PARTY_ERROR before the
        // activity or keys are looked at.
        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (Exception e) {
            e.printStackTrace();
            statusCode = 4;
            if (interstitialAdEventListener != null) {
                interstitialAdEventListener.onAdFailed(ourBlockId, ValretixAdsError.THIRD_PARTY_ERROR,
                        "Can not find the real third-party class.");
            }
            return;
        }

        if (activity == null) {
            statusCode = 4;
            if (interstitialAdEventListener != null) {
                interstitialAdEventListener.onAdFailed(ourBlockId, ValretixAdsError.INVALID_ARGUMENT,
                        "The activity may be destroyed.");
            }
            return;
        }

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(blockId)) {
            statusCode = 4;
            if (interstitialAdEventListener != null) {
                interstitialAdEventListener.onAdFailed(ourBlockId, ValretixAdsError.THIRD_PARTY_ERROR,
                        "The third-party platform need block id or app key, but it's not set.");
            }
            return;
        }

        // Only the application context is kept, and it is the context the asset download later
        // receives.
        mContext = activity.getApplicationContext();
        mInterstitialAdEventListener = interstitialAdEventListener;
        if (!TextUtils.isEmpty(ourBlockId)) {
            mOurBlockId = ourBlockId;
        }
        LogUtil.i(TAG, "GDTNative preload: " + appKey + " " + blockId + " " + ourBlockId);

        //请求事件上报
        reportEvent("03");

        // Marks the request as in flight before loadAD; the callbacks below move it on to 2 or 4.
        statusCode = 1;

        if (nativeAD == null)
            nativeAD = new NativeAD(activity, appKey, blockId, new NativeAD.NativeAdListener() {
                @Override
                public void onADLoaded(List<NativeADDataRef> list) {

                    LogUtil.d(TAG, "onADLoaded: " + list.size());
                    // An empty list counts as a failure with THIRD_INFO_BEAN_ERROR; otherwise only
                    // the first element is used, matching the count of 1 passed to loadAD.
                    if (list.size() > 0) {

                        nativeADDataRef = list.get(0);

                        NativeAdBean nativeAdBean = new NativeAdBean();
                        nativeAdBean.platformName = NAME;
                        nativeAdBean.ourBlockId = mOurBlockId;

                        nativeAdBean.iconUrl = nativeADDataRef.getIconUrl();
                        nativeAdBean.imageUrl = nativeADDataRef.getImgUrl();
                        nativeAdBean.title = nativeADDataRef.getTitle();
                        nativeAdBean.desc = nativeADDataRef.getDesc();
                        // Click URL and ad id are left empty, because clicks go through the
                        // NativeADDataRef stored in mShownAds rather than through a URL.
                        nativeAdBean.clickUrl = "";
                        nativeAdBean.adId = "";

                        // The ad counts as ready only once its assets download: success caches the
                        // returned bean under mOurBlockId, reports 04 and calls onCacheReady,
                        // while failure sets status 4 and reports INTERNAL_ERROR.
                        NativeDownloadManager.getInstance()
                                .download(mContext, mOurBlockId, nativeAdBean, new NativeDownloadListener() {
                                    @Override
                                    public void onDownloadSucceeded(NativeAdBean nativeBean) {
                                        LogUtil.d(TAG, "onDownloadSucceeded: " + mOurBlockId);
                                        statusCode = 2;
                                        reportEvent("04");
                                        NativeCacheManager.getInstance().putNativeBean(mOurBlockId, nativeBean);
                                        if (mInterstitialAdEventListener != null) {
                                            mInterstitialAdEventListener.onCacheReady(mOurBlockId);
                                        }
                                    }

                                    @Override
                                    public void onDownloadFailed(NativeAdBean nativeBean) {
                                        LogUtil.d(TAG, "onDownloadFailed");
                                        statusCode = 4;
                                        if (mInterstitialAdEventListener != null) {
                                            mInterstitialAdEventListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR,
                                                    "NativeAdBean DownloadFailed");
                                        }
                                    }
                                });

                    } else {
                        statusCode = 4;
                        if (mInterstitialAdEventListener != null) {
                            mInterstitialAdEventListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_INFO_BEAN_ERROR, "ad list null");
                        }
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    LogUtil.d(TAG, "onNoAD: " + adError.getErrorCode() + "  " + adError.getErrorMsg());
                    statusCode = 4;
                    if (mInterstitialAdEventListener != null) {
                        mInterstitialAdEventListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR,
                                "code:" + adError.getErrorCode() + "   message:" + adError.getErrorMsg()
                        );
                    }
                }

                // Status changes are not acted on.
                @Override
                public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

                }

                @Override
                public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                    LogUtil.d(TAG, "onADError: " + adError.getErrorCode() + "   " + adError.getErrorMsg());
                    statusCode = 4;
                    if (mInterstitialAdEventListener != null) {
                        mInterstitialAdEventListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR,
                                "code:" + adError.getErrorCode() + "   message:" + adError.getErrorMsg()
                        );
                    }
                }
            });
        // Each preload issues a fresh request for one ad on the shared NativeAD.
        nativeAD.loadAD(1);

    }

    /**
     * Builds the DSP name from the inherited platformPriceLevel: zero or less gives GDT, and a
     * level of 3 gives GDT3; the event is tagged with VERSION and the current mOurBlockId.
     */
    private void reportEvent(String eventCode) {
        String dspName;
        if (platformPriceLevel <= 0) {
            dspName = "GDT";
        } else {
            dspName = "GDT" + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventCode)
                .setDspId(dspName)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportNative(builder);
    }


    @Override
    public void show(Activity activity, NativeAdBeanPro nativeAdBeanPro, View showTypeView) {
        LogUtil.i(TAG, "GDTNative show: " + showTypeView);
        //广告展示事件上报
        reportEvent("14");

        // Event 14 is reported before this check, so it is sent even when nothing is shown; with
        // no view or no loaded ad the status becomes 4 and no listener is called.
        if (showTypeView == null || nativeADDataRef == null) {
            statusCode = 4;

        } else {
            statusCode = 3;
            //原生信息流展示事件上报
            reportEvent("05");

            // Exposure is recorded on the SDK object first, then the ad is stored so that a later
            // click with the same title and description can find it.
            nativeADDataRef.onExposured(showTypeView);
            mShownAds.put(nativeADDataRef.getTitle() + nativeADDataRef.getDesc(), nativeADDataRef);
            if (mInterstitialAdEventListener != null) {
                // Reports the show under the block id carried by nativeAdBeanPro, whereas the
                // other listener calls use mOurBlockId.
                mInterstitialAdEventListener.onAdShow(nativeAdBeanPro.ourBlockId, NAME);
            }
        }
    }

    /**
     * Custom click positions are discarded and the call is forwarded to the two-argument click.
     */
    @Override
    public void click(View view, Map<String, Float> customPosition, NativeAdBeanPro nativeAdBeanPro) {
        click(view, nativeAdBeanPro);
    }

    @Override
    public void click(View prepareClickView, NativeAdBeanPro nativeAdBeanPro) {
        LogUtil.i(TAG, "GDTNative click: " + prepareClickView);
        if (prepareClickView != null && mShownAds != null) {
            // The key must match the one built in show; a bean whose title or description differs
            // from the exposed ad finds nothing, and the click is dropped with no report or
            // callback.
            NativeADDataRef shownAd = mShownAds.get(nativeAdBeanPro.title + nativeAdBeanPro.desc);
            if (shownAd != null) {
                shownAd.onClicked(prepareClickView);
                reportEvent("06");
                if (mInterstitialAdEventListener != null) {
                    mInterstitialAdEventListener.onAdClick(mOurBlockId);
                }
            }
        }
    }

    /**
     * Only reports the unbind event; nothing is detached from the SDK ad.
     */
    @Override
    public void unbindView(View view, NativeAdBeanPro nativeAdBeanPro) {
        //广告解绑事件上报
        reportEvent("07");
    }

    @Override
    public boolean isSDKIncluded() {
        // Answered by GDTAdHolder using the application context held in ClientProperties rather
        // than mContext, so it does not depend on a prior preload.
        return GDTAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

}
