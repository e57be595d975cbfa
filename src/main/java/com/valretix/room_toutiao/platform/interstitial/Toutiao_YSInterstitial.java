/*
 * Loads a Toutiao native ad and shows it as an interstitial inside a template fragment. preload
 * checks its arguments, gets the shared SDK manager and requests one native ad. loadAd copies the
 * first result into a NativeAdBean, and createToutiaoFragment wraps it in a TemplateFragment,
 * which registers its views with the SDK ad once it creates them. show hands the fragment to
 * InterstitialNativeManager. The SDK's click and show events come back through
 * ToutiaoInteractionListener, and close and failure events come back through a wrapper listener.
 * mStatusCode, isFirstShow and the block id are shared by every callback, so only one ad is
 * tracked at a time.
 */
package com.valretix.room_toutiao.platform.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adutil.parser.NativeCustomBean;
import com.valretix.adx.download.NativeDownloadManager;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.listener.NativeDownloadListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.platform.interstitial.InterstitialNativeManager;
import com.valretix.platform.interstitial.NativeView;
import com.valretix.platform.interstitial.TemplateFragment;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

import java.util.List;

/**
 * The toutiao_ys platform.
 */

@IChannel(key = "Toutiao_YS", type = "Interstitial")
public class Toutiao_YSInterstitial extends BaseInsertPlatform {

    private static final String TAG = "ValretixAds_" + Toutiao_YSInterstitial.class.getSimpleName();

    private TTAdManager ttAdManager;
    private TTAdNative ttAdNative;

    private InterstitialAdEventListener mListener;
    /**
     * Set to 1 while loading, 2 when the fragment is ready, 3 after the first display and 4 on any
     * failure.
     */
    private int mStatusCode = 0;  // the ad statusCode
    private String mOurBlockId = "";

    private TemplateFragment mToutiaoFragment; //穿山甲自渲染view

    private NativeCustomBean mNativeCustomBean;//自渲染原生广告数据

    /**
     * Created once and reused across loads. It is passed to registerViewForInteraction when the
     * fragment builds its view.
     */
    private TTNativeAd.AdInteractionListener mToutiaoListener;//穿山甲的回调

    /**
     * Wrapper passed to InterstitialNativeManager. Only its failure and close handlers act, and
     * show builds it lazily.
     */
    private InterstitialAdEventListener mYSActivityListener;


    /**
     * Lets the show event be reported once per display. The close handler sets it back to true for
     * the next ad.
     */
    private boolean isFirstShow = true;


    /**
     * Null-checked relay used by the error paths of both loading and showing.
     */
    private void callbackFailed(InterstitialAdEventListener ysAdEventlistener, String ourBlockId, ValretixAdsError error, String message) {
        if (ysAdEventlistener != null) {
            ysAdEventlistener.onAdFailed(ourBlockId, error, message);
        }
    }

    /**
     * Unlike the full-screen video class, the request starts on the calling thread, and the ad
     * native is created from the application context.
     */
    @Override
    public void preload(final Activity activity, final String appKey,
                        final String blockId, String appSecret,
                        String ourBlockId, InterstitialAdEventListener interstitialAdEventListener) {

        LogUtil.i(TAG, "preload Toutiao-YS : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        mListener = interstitialAdEventListener;
        mOurBlockId = ourBlockId;
        // Parameter check
        boolean isParamEmpty = checkStringEmpty(mListener, mOurBlockId, 2, mOurBlockId)
                || checkStringEmpty(mListener, mOurBlockId, 1, appKey)
                || checkStringEmpty(mListener, mOurBlockId, 3, blockId)
                || isActivityNull(mListener, mOurBlockId, activity);
        // If params is illegal , stop running :
        if (isParamEmpty) {
            return;
        }
        // Start request
        Context context = activity.getApplicationContext();
        String name = PackageUtil.getAppName(context);
        // A null manager means the SDK cannot be used. The request fails with status 4 and nothing
        // is requested.
        ttAdManager = ToutiaoManagerHolder.getInstance(appKey, name, context);
        if (ttAdManager != null) {
            ttAdNative = ttAdManager.createAdNative(context);
            loadAd(activity, ttAdNative, blockId);
        } else {
            LogUtil.e(TAG, "Toutiao: Ad platform is not available.");
            mStatusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "Ad platform is not available.");
            }
        }
    }


    /**
     * Reports the request and sets status 1 before asking the SDK for native ads. The result comes
     * back only through the listener below.
     */
    private void loadAd(Context context, TTAdNative ttAdNative, final String thirdBlockId) {
        reportEvent("03");
        mStatusCode = 1;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(thirdBlockId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setNativeAdType(2) //原生广告类型
                .build();

        ttAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                if (code == 40018) {
                    Log.e("tag_valretix", "Toutiao: The package names do not match." + message);
                }
                mStatusCode = 4;
                callbackFailed(mListener, mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "toutiao:" + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // Only the first ad is used. An empty list, or a null first entry, counts as a
                // load failure.
                if (ads.isEmpty() || ads.get(0) == null) {
                    mStatusCode = 4;
                    callbackFailed(mListener, mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "no useful ttNativeAd");
                    return;
                }
                final TTNativeAd ttNativeAd = ads.get(0);
                NativeAdBean nativeAdBean = new NativeAdBean();
                nativeAdBean.iconUrl = ttNativeAd.getIcon().getImageUrl();
                List<TTImage> images = ttNativeAd.getImageList();
                // A missing or empty image list leaves an empty image URL rather than failing the
                // load.
                nativeAdBean.imageUrl = images == null || images.isEmpty() ? "" : images.get(0).getImageUrl();
                nativeAdBean.title = ttNativeAd.getTitle();
                nativeAdBean.desc = ttNativeAd.getDescription();
                nativeAdBean.platformName = "Toutiao_YS";
                nativeAdBean.ourBlockId = mOurBlockId;
                // The bean goes straight to the fragment. The images are not downloaded first.
                createToutiaoFragment(nativeAdBean, ttNativeAd);
            }
        });
    }

    /**
     * Downloads the bean's icon and image, then builds the fragment on success. If either download
     * fails, the load fails with status 4.
     */
    private void downloadImage(Context context, String ourBlockId, final String thirdBlockId, NativeAdBean
            nativeAd, final TTNativeAd ttNativeAd) {
        NativeDownloadManager.getInstance().download(context, ourBlockId, nativeAd, new NativeDownloadListener() {
            @Override
            public void onDownloadSucceeded(NativeAdBean nativeAd) {
                LogUtil.i(TAG, "onDownloadSucceeded: " + thirdBlockId);
                createToutiaoFragment(nativeAd, ttNativeAd);
            }

            @Override
            public void onDownloadFailed(NativeAdBean rebuildNativeAd) {
                LogUtil.w(TAG, "onDownloadFailed: " + thirdBlockId);
                mStatusCode = 4;
                callbackFailed(mListener, mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "Download failed icon or image");
            }
        });
    }

    /**
     * Builds the fragment and marks the ad ready. The SDK ad is bound to the views inside
     * onCreateView, which uses whatever mToutiaoListener holds at that moment.
     */
    private void createToutiaoFragment(NativeAdBean nativeAdBean, final TTNativeAd ttNativeAd) {
        mNativeCustomBean = new NativeCustomBean(mOurBlockId, nativeAdBean,
                "", "", "5", "");

        mToutiaoFragment = TemplateFragment.newInstance(mNativeCustomBean, new TemplateFragment.IToutiaoListener() {
            @Override
            public void onCreateView(NativeView view) {
                ttNativeAd.registerViewForInteraction(view.getRootLayout(),
                        view.getClickableViewList(), view.getCreativeViewList(),mToutiaoListener);
            }
        });

        if (mToutiaoListener == null) {
            mToutiaoListener = new ToutiaoInteractionListener();
        }

        // Cache-ready is reported as soon as the fragment object exists, before it has created any
        // view.
        reportEvent("04");
        mStatusCode = 2;
        if (mListener != null) {
            mListener.onCacheReady(mOurBlockId);
        }
    }

    /**
     * An empty ourBlockId keeps the id from preload, so reports and callbacks still carry a block
     * id.
     */
    @Override
    public void show(final Activity activity, String thirdBlockId, String ourBlockId) {
        if(!TextUtils.isEmpty(ourBlockId)){
            mOurBlockId = ourBlockId;
        }
        // Readiness depends only on the fragment and bean being present, not on mStatusCode. An ad
        // that is shown a second time passes this check again.
        if (mToutiaoFragment != null && mNativeCustomBean!=null) {
            reportEvent("14");
            if(mYSActivityListener==null){
                mYSActivityListener = new InterstitialAdEventListener() {

                    @Override
                    public void onAdShow(String ourBlockId, String platform) {

                    }

                    @Override
                    public void onAdClick(String ourBlockId) {

                    }

                    @Override
                    public void onAdFailed(String ourBlockId, ValretixAdsError error, String msg) {
                        LogUtil.w(TAG, "onAdFailed " + error + " " + msg);
                        // A display failure marks the ad failed and passes the error on under the
                        // block id reported by the manager.
                        mStatusCode = 4;
                        callbackFailed(mListener, ourBlockId, error, msg);
                    }

                    @Override
                    public void onAdClose(String ourBlockId) {
                        LogUtil.i(TAG, "onAdClose");
                        // Resets the once-per-display guard, so the next show of a fragment
                        // reports its show event again.
                        isFirstShow = true;
                        reportEvent("07");
                        if (mListener != null) {
                            mListener.onAdClose(ourBlockId);
                        }
                    }

                    @Override
                    public void onCacheReady(String ourBlockId) {

                    }
                };

            }
            // The wrapper is used for failures and closes. Show and click events reach mListener
            // through ToutiaoInteractionListener instead.
            InterstitialNativeManager.getInstance().showToutiao(activity,mNativeCustomBean,mToutiaoFragment,mYSActivityListener);
        } else {
            callbackFailed(mListener, mOurBlockId, ValretixAdsError.SHOW_ERROR, "No ready but call show()");
        }
    }


    /**
     * Maps SDK native-ad events to reports and mListener callbacks, always using the current
     * mOurBlockId.
     */
    private class ToutiaoInteractionListener implements TTNativeAd.AdInteractionListener {

        @Override
        public void onAdClicked(View view, TTNativeAd ttNativeAd) {
            reportEvent("06");
            LogUtil.i(TAG, "onAdClicked");
            if (mListener != null) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        /**
         * A creative click is reported and forwarded exactly like a plain click.
         */
        @Override
        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
            LogUtil.v(TAG, "onAdCreativeClick");
            reportEvent("06");
            LogUtil.i(TAG, "onAdClicked");
            if (mListener != null) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onAdShow(TTNativeAd ttNativeAd) {
            LogUtil.i(TAG, "onAdShow");
            // The SDK may report a show more than once. The guard keeps one report and one
            // onAdShow per display, and onAdClose re-arms it.
            if (isFirstShow) {
                reportEvent("05");
                mStatusCode = 3;
                if (mListener != null) {
                    mListener.onAdShow(mOurBlockId, "Toutiao_YS");
                }
                isFirstShow = false;
            }
        }

    }

    /**
     * Same scheme as the video class: with platformPriceLevel 2 the DSP id is "Toutiao_YS2", and
     * with 0 it is "Toutiao_YS".
     */
    private void reportEvent(String eventType) {
        String dspId = "Toutiao_YS";    // Default
        if (platformPriceLevel > 0) {
            dspId = "Toutiao_YS" + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(dspId)
                .setBlockId(mOurBlockId)
                .setDspVersion("3.0.0.4");
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        // Returns the stored status as is. Nothing here checks whether a fragment is still held.
        return mStatusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return ToutiaoManagerHolder.isSDKIncluded();
    }
}
