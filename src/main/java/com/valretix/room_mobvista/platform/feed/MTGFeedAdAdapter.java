/*
 * Adapts Mintegral native ads to the feed-ad API. preload validates the request, stores the params
 * and listener, sets mStatusCode to 1 and schedules SDK initialisation through postTask. On
 * success, loadAd loads through a single MtgNativeHandler. AdListener wraps each returned Campaign
 * in an MTGFeedData. Each wrapper is stored in mDataTable under its campaign, which is the key
 * that the click and show paths use to find it again, and release removes that entry. After a
 * successful load, preloadAgain asks the SDK to preload the same unit. registerViewForInteraction
 * puts an MTGMediaView into the container and registers the click views with the handler.
 */
package com.valretix.room_mobvista.platform.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.out.NativeListener;
import com.mintegral.msdk.out.OnMTGMediaViewListener;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.bean.AdRequest;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_mobvista.platform.thirdparty.MTGAdManagerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IChannel(key = "Mobvista", type = "Feed")
public class MTGFeedAdAdapter extends BaseFeedAdAdapter {
    private static final String TAG = "ValretixAds_MTGFeedAdAdapter";
    private static final int ID_TAG = 6227201;
    private Context mContext;
    /**
     * Keyed by the SDK Campaign object. Clicks and shows are forwarded only for campaigns still
     * present here, so removing an entry in release silences its callbacks.
     */
    private Map<Object, MGFeedData> mDataTable = new HashMap<>();
    /**
     * Takes the values 1 while loading, 2 then 3 after a successful load, and 4 after any load
     * error or a missing SDK.
     */
    private int mStatusCode = 0;
    private FeedAdParams mFeedAdParams;
    private FeedAdLoadListener mLoadListener;
    private RequestCallback mInitSDKCallback;
    private MGFeedAd.FeedADInteractCallback mInteractionListener;
    private MtgNativeHandler mNativeHandler;
    private String mBlockId;

    @Override
    public void preload(final Context context, AdRequest adReq, FeedAdLoadListener listener) {
        // A missing SDK sets status 4 and reports -1. The invalid-argument checks that follow
        // report 4001 without changing the status.
        if (!isSDKIncluded()) {
            mStatusCode = 4;
            if (listener != null) {
                listener.onAdError(-1, "广告商接入异常");
            }
            return;
        }

        if (context == null || adReq == null
                || TextUtils.isEmpty(adReq.getOurBlockId())
                || adReq.getAdRequestParams() == null) {
            if (listener != null) {
                listener.onAdError(4001, "Invalid arguments.");
            }
            return;
        }
        Object param = adReq.getAdRequestParams();
        // The request params must be a FeedAdParams instance, because loadAd and preloadAgain read
        // the image size and ad count from it.
        if (!(param instanceof FeedAdParams)) {
            if (listener != null) {
                listener.onAdError(4001, "Invalid arguments.");
            }
            return;
        }
        mBlockId = adReq.getOurBlockId();
        mFeedAdParams = (FeedAdParams) param;
        mContext = context;
        mLoadListener = listener;
        mStatusCode = 1;
        //初始化回调
        mInitSDKCallback = new RequestCallback() {
            @Override
            public void onComplete(Object... objects) {
                loadAd(context, mThirdPartyBlockId);
            }

            @Override
            public void onError(int errorCode, String msg) {
                postAdLoadError(errorCode, msg);
            }
        };
        postTask(new Runnable() {
            @Override
            public void run() {
                MTGAdManagerHolder.getInstance().doSDKInit(context, mThirdPartyAppSecret,
                        mThirdPartyAppKey, mInitSDKCallback);
            }
        });
    }

    /**
     * Sets the video size, ad count and video support on top of the SDK's default native
     * properties for the unit id.
     */
    private void loadAd(final Context context, String thirdPartyId) {
        LogUtil.i(TAG, "post load ad request-----> " + thirdPartyId);

        reportEvent("03");
        Map<String, Object> properties = MtgNativeHandler.getNativeProperties(thirdPartyId);
        properties.put("native_video_width", mFeedAdParams.getImageAcceptedWidth());
        properties.put("native_video_height", mFeedAdParams.getImageAcceptedHeight());
        properties.put("ad_num", mFeedAdParams.getAdCount());
        properties.put("videoSupport", true);

        // The handler is built only on the first load. Later calls reuse it and its first
        // properties and listeners, so changed FeedAdParams do not reach it.
        if (null == mNativeHandler) {
            mNativeHandler = new MtgNativeHandler(properties, context);
            mNativeHandler.setAdListener(new AdListener());
            mNativeHandler.setTrackingListener(new AdTrackingListener());
        }
        mNativeHandler.load();
    }

    /**
     * Builds its own property map with the same size and count plus unit_id, layout_type 0 and
     * image preloading, and passes it to the SDK's preload.
     */
    private void preloadAgain() {
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        Map<String, Object> properties = new HashMap<>();
        properties.put("layout_type", 0);
        properties.put("native_video_width", mFeedAdParams.getImageAcceptedWidth());
        properties.put("native_video_height", mFeedAdParams.getImageAcceptedHeight());
        properties.put("ad_num", mFeedAdParams.getAdCount());
        properties.put("unit_id", mThirdPartyBlockId);
        properties.put("videoSupport", true);
        properties.put("isPreloadImg", true);
        sdk.preload(properties);
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public boolean isTimeout() {
        return false;
    }

    /**
     * Tags every event with the platform name field and mBlockId, which preload sets from the
     * caller's block id.
     */
    public void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(mSolicitedPlatformName)
                .setDspVersion("10.2.1")
                .setBlockId(mBlockId);
        ReportHelper.getInstance().reportFeedAd(builder);
    }

    private void postAdLoadError(final int errorCode, final String message) {
        mStatusCode = 4;
        if (mLoadListener != null) {
            mLoadListener.onAdError(errorCode, message);
        }
    }

    /**
     * Sets status 2 before notifying the listener; the runnable in AdListener.onAdLoaded then
     * moves it to 3 after the listener returns.
     */
    private void postAdLoadSuccess(final List<MGFeedData> list) {
        reportEvent("04");
        mStatusCode = 2;
        if (mLoadListener != null) {
            mLoadListener.onAdLoaded(list);
        }
    }

    /**
     * Each call creates a new media view for the campaign, with loop play off and full screen and
     * video refresh allowed.
     */
    private MTGMediaView getMediaView(Campaign realAd) {
        MTGMediaView adView = new MTGMediaView(mContext);
        adView.setAllowLoopPlay(false);
        adView.setIsAllowFullScreen(true);
        adView.setAllowVideoRefresh(true);
        adView.setNativeAd(realAd);
        return adView;
    }

    @Override
    public void registerViewForInteraction(ViewGroup convertView, ViewGroup container,
                                           List<View> clickViews,
                                           List<View> creativeViews,
                                           Object realAd,
                                           MGFeedAd.FeedADInteractCallback callback) {
        LogUtil.d(TAG, "[MobVista] Register view for interaction," + " current item view is visible? " + isVisibleToUser(convertView));
        // Becomes true only after registerView succeeds, so the finally block raises onShow only
        // for a fully registered campaign and not when an exception was caught.
        boolean isShowExposure = false;
        // A single field, so each registration replaces the callback and clicks on any campaign go
        // to the most recently registered one.
        this.mInteractionListener = callback;
        MGFeedData feedData = null;
        try {
            // The container is cleared even when realAd is not a Campaign, leaving it empty in
            // that case.
            container.removeAllViews();
            feedData = mDataTable.get(realAd);
            if (realAd instanceof Campaign) {
                Campaign realItem = (Campaign) realAd;
                reportEvent("14");
                MTGMediaView adView = getMediaView(realItem);
                adView.setOnMediaViewListener(new OnMTGMediaViewListener() {
                    @Override
                    public void onEnterFullscreen() {

                    }

                    @Override
                    public void onExitFullscreen() {

                    }

                    @Override
                    public void onStartRedirection(Campaign campaign, String url) {

                    }

                    @Override
                    public void onFinishRedirection(Campaign campaign, String url) {

                    }

                    @Override
                    public void onRedirectionFailed(Campaign campaign, String url) {

                    }

                    @Override
                    public void onVideoAdClicked(Campaign campaign) {
                        LogUtil.d(TAG, "广告[主图或视频]被点击：" + campaign.getAppName() + ", ID=" + campaign.getId());
                        reportEvent("06");
                        MGFeedData feedData = mDataTable.get(campaign);
                        if (mInteractionListener != null && feedData != null) {
                            mInteractionListener.onClick();
                        } else {
                            LogUtil.e(TAG, "点击事件回传失败，MGFeedData==null?" + (feedData == null));
                        }
                    }

                    @Override
                    public void onVideoStart() {

                    }
                });
                container.addView(adView);
                LogUtil.i(TAG, "Add ad view to container. " + container);
                LogUtil.i(TAG, "Add ad view to container. " + adView);
                // Click and creative views are merged into one list because the handler takes a
                // single list of views to register.
                List<View> views = new ArrayList<>();
                views.addAll(clickViews);
                views.addAll(creativeViews);
                mNativeHandler.registerView(convertView, views, realItem);
                isShowExposure = true;
            } else {
                LogUtil.d(TAG, "没有添加广告视图2");
            }

        } catch (Throwable e) {
            LogUtil.e(TAG, "An error occurred while registering the interactive view. -->" + e);
        } finally {
            // onShow needs both a callback and a table entry; an ad removed by release is only
            // logged here.
            if (isShowExposure) {
                if (mInteractionListener != null && feedData != null) {
                    mInteractionListener.onShow();
                } else {
                    LogUtil.e(TAG, "展示事件回传失败，MGFeedData==null?" + (feedData == null));
                }
            }
        }
    }

    @Override
    public void release(Object realAd) {
        // A null ad is ignored; otherwise the event is reported and the mapping dropped, so later
        // clicks on that campaign are not forwarded.
        if (realAd != null) {
            reportEvent("07");
            mDataTable.remove(realAd);
        }
    }

    @Override
    public boolean isSDKIncluded() {
        return MTGAdManagerHolder.isSDKIncluded();
    }

    /**
     * Only logs redirection and download progress; the loading-dialog hooks do nothing.
     */
    private static class AdTrackingListener implements NativeListener.NativeTrackingListener {

        @Override
        public void onStartRedirection(Campaign campaign, String url) {
            Log.e("tag_valretix", "onStartRedirection---");
        }

        @Override
        public void onRedirectionFailed(Campaign campaign, String url) {
            Log.e("tag_valretix", "onRedirectionFailed---");
        }

        @Override
        public void onFinishRedirection(Campaign campaign, String url) {
            Log.e("tag_valretix", "onFinishRedirection---" + url);
        }

        @Override
        public void onDownloadStart(Campaign campaign) {
            Log.e("tag_valretix", "start---");
        }

        @Override
        public void onDownloadProgress(int progress) {
            Log.e("tag_valretix", "progress----" + progress);
        }

        @Override
        public void onDownloadFinish(Campaign campaign) {
            Log.e("tag_valretix", "finish---");
        }

        @Override
        public boolean onInterceptDefaultLoadingDialog() {
            return false;
        }

        @Override
        public void onShowLoading(Campaign campaign) {

        }

        @Override
        public void onDismissLoading(Campaign campaign) {

        }
    }

    private class AdListener implements NativeListener.NativeAdListener {

        @Override
        public void onAdLoaded(List<Campaign> list, int template) {
            // A null or empty list is treated as a failed load with code 1001, posted through
            // postTask like the success path.
            if (list != null && list.size() > 0) {
                final List<MGFeedData> feedList = new ArrayList<>();
                for (Campaign item : list) {
                    MTGFeedData feedData = new MTGFeedData(MTGFeedAdAdapter.this, item);
                    LogUtil.d(TAG, "MTG Item Type : " + item.getType());
                    // Registering each campaign before notifying the listener means click and show
                    // lookups find its wrapper as soon as the caller has the list.
                    mDataTable.put(item, feedData);
                    feedList.add(feedData);
                }
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        postAdLoadSuccess(feedList);
                        mStatusCode = 3;
                    }
                });
                // Called directly in the callback, while the success notification waits on
                // postTask, so the preload request is issued first.
                preloadAgain();
            } else {
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        postAdLoadError(1001, "No AD ready.");
                    }
                });
            }
        }

        @Override
        public void onAdLoadError(String message) {
            LogUtil.d(TAG, "本次加载失败：" + message);
            // Unlike the empty-list case, this error is reported on the SDK's callback thread
            // without postTask.
            postAdLoadError(1001, message);
        }

        @Override
        public void onAdClick(Campaign campaign) {
            LogUtil.d(TAG, "广告被点击：" + campaign.getAppName() + ", ID=" + campaign.getId());
            reportEvent("06");
            // Same lookup as the media-view click path; both report the click event and forward
            // onClick only for campaigns still in mDataTable.
            MGFeedData feedData = mDataTable.get(campaign);
            if (mInteractionListener != null && feedData != null) {
                mInteractionListener.onClick();
            } else {
                LogUtil.e(TAG, "点击事件回传失败，MGFeedData==null?" + (feedData == null));
            }
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            Log.e("tag_valretix", "onAdFramesLoaded: " + list.size());
        }

        @Override
        public void onLoggingImpression(int adsourceType) {
            // Impressions are only logged and reported; the interaction callback's onShow comes
            // from registerViewForInteraction instead.
            LogUtil.d(TAG, "广告展示: " + adsourceType);
            reportEvent("05");
        }
    }
}
