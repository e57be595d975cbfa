/*
 * Adapts the ad SDK's draw feed ads to the BaseFeedAdAdapter contract. preload validates the
 * request, keeps the context, listener and parameters in fields, then posts a task that obtains
 * the shared TTAdManager, creates a TTAdNative and runs loadAd. Each returned TTDrawFeedAd is
 * wrapped in a TTDrawFeedData and recorded in mDataTable under the SDK ad object, and the wrappers
 * reach the listener from a second posted task. Later, registerViewForInteraction shows a given
 * SDK ad in a container and binds its click and show callbacks, and release drops its mapping.
 * mStatusCode becomes 1 once a request is accepted, 2 when ads arrive, 3 once they are delivered,
 * and 4 on any failure.
 */
package com.valretix.room_toutiao.platform.feed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.core.bean.AdRequest;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 头条信息流渲染
 */
@IChannel(key = "Toutiao_V2", type = "Feed")
public class TTDrawFeed extends BaseFeedAdAdapter {
    private static final String TAG = "ValretixAds_TTDrawFeed";

    private FeedAdLoadListener mLoadListener;
    /**
     * Starts at 0 and changes only in preload and the load callbacks; getStatusCode returns it as
     * is.
     */
    private int mStatusCode = 0;

    private TTAdNative mTTAdNative;
    private Context mContext;
    private String mBlockId;
    private FeedAdParams mFeedAdParams;
    /**
     * Maps each loaded TTDrawFeedAd to its wrapper; registerViewForInteraction looks the wrapper
     * up by that same SDK object, and release removes it.
     */
    private Map<Object, MGFeedData> mDataTable = new HashMap<>();
    private TTAdManager ttAdManager;

    public TTDrawFeed() {
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public boolean isTimeout() {
        // TODO: to check if ad is timeout
        return false;
    }

    @Override
    public void preload(Context context, AdRequest adRequest, FeedAdLoadListener feedAdLoadListener) {

        // Checked first, so a missing SDK fails with -1 before the arguments are looked at.
        if (!this.isSDKIncluded()) {
            mStatusCode = 4;
            LogUtil.e(TAG, "preload: 广告商穿山甲接入异常");
            if (feedAdLoadListener != null) {
                feedAdLoadListener.onAdError(-1,"广告商穿山甲接入异常");
            }
            return;
        }
        // A missing context, request, block id or params object fails at once with 4001, without
        // storing anything but the status.
        if (context == null || adRequest == null || TextUtils.isEmpty(adRequest.getOurBlockId())
                || adRequest.getAdRequestParams() == null) {
            mStatusCode = 4;
            if (feedAdLoadListener != null) {
                feedAdLoadListener.onAdError(4001, "Invalid arguments.");
            }

            return;
        }

        Object params = adRequest.getAdRequestParams();

        // loadAd reads the ad count and the accepted image size from a FeedAdParams, so any other
        // params type is rejected here.
        if (!(params instanceof FeedAdParams)) {
            mStatusCode = 4;
            if (feedAdLoadListener != null) {
                feedAdLoadListener.onAdError(4001, "Invalid arguments.");
            }
            return;
        }

        mBlockId = adRequest.getOurBlockId();
        mFeedAdParams = (FeedAdParams) params;

        LogUtil.d(TAG, "preload: " + adRequest.getOurBlockId());

        // These fields must be set before the task is posted, because the task and the SDK
        // callbacks read mContext and mLoadListener rather than the arguments.
        mContext = context;
        mLoadListener = feedAdLoadListener;
        mStatusCode = 1;

        this.postTask(new Runnable() {
            @Override
            public void run() {
                // The manager and the TTAdNative get the application context; the caller's context
                // stays in mContext for the Activity check after loading.
                ttAdManager = ToutiaoManagerHolder.getInstance(mThirdPartyAppKey,PackageUtil.getAppName(mContext.getApplicationContext()),mContext.getApplicationContext());
                if (ttAdManager != null){
                    //step2:创建TTAdNative对象
                    mTTAdNative = ttAdManager.createAdNative(mContext.getApplicationContext());
                    loadAd();
                }else{
                    // A null manager ends the request with 4002, and loadAd is not run.
                    mStatusCode = 4;
                    if (mLoadListener != null) {
                        mLoadListener.onAdError(4002, "Ad platform is not available.");
                    }

                }
            }
        });
    }

    private void loadAd() {
        LogUtil.i(TAG, "post load ad request----->" + mThirdPartyBlockId);

        // Event "03" is reported before the request goes out; "04" follows only after a non-empty
        // result.
        reportEvent("03");

        //step3:创建广告请求参数AdSlot
        int adCount = mFeedAdParams.getAdCount();
        // Clamps the count to 1..3: a request for 0 or -2 asks for 1 ad, a request for 5 asks for
        // 3, and 2 stays 2.
        if (adCount<=0){
            adCount = 1;
        }else if (adCount>3){
            adCount = 3;
        }

        // mThirdPartyBlockId from the base adapter is the id sent to the SDK, while mBlockId is
        // used only in reports.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mThirdPartyBlockId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(mFeedAdParams.getImageAcceptedWidth(),mFeedAdParams.getImageAcceptedHeight())
                .setAdCount(adCount) //请求广告数量最多3条
                .build();
        //step4:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG, "Load ads error, code=" + code + ", message=" + message);
                // The SDK's code and message are only logged; the listener always gets 1001.
                mStatusCode = 4;
                if (mLoadListener != null) {
                    mLoadListener.onAdError(1001, "No AD ready.");
                }
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {

                // setActivityForDownloadApp below needs an Activity, so a non-Activity context
                // fails with 100103, but only after the SDK has already answered the request.
                if (mContext instanceof Activity) {
                    if (ads == null || ads.isEmpty()) {
                        LogUtil.e(TAG, "Load ads error, code=1001, message=返回数据为空");
                        mStatusCode = 4;
                        if (mLoadListener != null) {
                            mLoadListener.onAdError(1001, "No AD ready.");
                        }
                        return;
                    }
                    mStatusCode = 2;
                    reportEvent("04");
                    final List<MGFeedData> feedAds = new ArrayList<>();

                    for (final TTDrawFeedAd realFeedAd : ads) {
                        LogUtil.d(TAG, "TT Item Type : " + realFeedAd.getImageMode());
                        MGFeedData feedAd = new TTDrawFeedData(TTDrawFeed.this, realFeedAd);
                        // registerViewForInteraction and release expect this same SDK ad object
                        // back as adData.
                        mDataTable.put(realFeedAd, feedAd);
                        feedAds.add(feedAd);

                        realFeedAd.setActivityForDownloadApp((Activity) mContext);
                        //设置Draw的视频是否可以被点击暂停和继续播放
                        realFeedAd.setCanInterruptVideoPlay(true);
                        //设置播放细节回调
                        realFeedAd.setDrawVideoListener(new TTDrawFeedAd.DrawVideoListener() {
                            @Override
                            public void onClickRetry() {
                                LogUtil.d(TAG, "onClickRetry: ");
                            }

                            @Override
                            public void onClick() {
                                LogUtil.d(TAG, "onClick: ");
                            }
                        });
                    }
                    // Success is delivered from a posted task, while each error path calls the
                    // listener directly from the SDK callback.
                    postTask(new Runnable() {
                        @Override
                        public void run() {
                            mStatusCode = 3;
                            if (mLoadListener != null) {
                                mLoadListener.onAdLoaded(feedAds);
                            }
                        }
                    });
                } else {
                    LogUtil.d(TAG, "load failed, context must be activity  ");
                    mStatusCode = 4;
                    if (mLoadListener != null) {
                        mLoadListener.onAdError(100103, "context must be activity");
                    }
                }
            }
        });
    }


    public void reportEvent(String actionType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(actionType)
                .setDspId("Toutiao")
                .setDspVersion("3.0.0.4")
                .setBlockId(mBlockId);

        ReportHelper.getInstance().reportFeedAd(builder);
    }

    /**
     * Forwards SDK events to the caller's callback: both kinds of click report "06" and call
     * onClick, and a show reports "05" and calls onShow.
     */
    private class TTAdInteractionListener implements TTNativeAd.AdInteractionListener {

        private MGFeedData mValretixFeedAd;
        private MGFeedAd.FeedADInteractCallback mInteractionListener;

        public TTAdInteractionListener(MGFeedData feedAd, MGFeedAd.FeedADInteractCallback listener) {
            this.mValretixFeedAd = feedAd;
            this.mInteractionListener = listener;
        }

        @Override
        public void onAdClicked(View view, TTNativeAd ad) {//别的点击 register
            LogUtil.d(TAG, "onAdClicked: 1");
            if (ad != null) {
                reportEvent("06");
                // mValretixFeedAd is null when the ad was released or was never loaded here; the
                // event is still reported, but the callback is skipped.
                if (mInteractionListener != null && mValretixFeedAd != null) {
                    mInteractionListener.onClick();
                }
            }
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ad) {//创意点击 register
            LogUtil.d(TAG, "onAdClicked: 2");
            if (ad != null) {
                reportEvent("06");
                if (mInteractionListener != null && mValretixFeedAd != null) {
                    mInteractionListener.onClick();
                }
            }
        }

        @Override
        public void onAdShow(TTNativeAd ad) {
            if (ad != null) {
                LogUtil.d(TAG, "onAdShow : title : " + ad.getTitle() + ", desc : " + ad.getDescription());
                reportEvent("05");
                if (mInteractionListener != null && mValretixFeedAd != null) {
                    mInteractionListener.onShow();
                }
            }
        }
    }

    @Override
    public void registerViewForInteraction(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList, List<View> creativeViewList, Object adData, MGFeedAd.FeedADInteractCallback listener) {
        // adData must be the TTDrawFeedAd handed out by loading; any other type throws
        // ClassCastException here.
        TTDrawFeedAd ad = (TTDrawFeedAd) adData;
        // Clearing first keeps a reused container from showing an earlier ad view next to this
        // one.
        adContainer.removeAllViews();
        adContainer.addView(ad.getAdView());

        reportEvent("14");

        // Null for a released ad, which TTAdInteractionListener handles by skipping the callback.
        MGFeedData feedAd = mDataTable.get(adData);
        ad.registerViewForInteraction(convertView, clickableViewList, creativeViewList, new TTAdInteractionListener(feedAd, listener));
    }

    @Override
    public void release(Object data) {
        // A null argument reports nothing and changes nothing.
        if (data != null) {
            reportEvent("07");
            mDataTable.remove(data);
        }
    }

    @Override
    public boolean isSDKIncluded() {
        return ToutiaoManagerHolder.isSDKIncluded();
    }
}
