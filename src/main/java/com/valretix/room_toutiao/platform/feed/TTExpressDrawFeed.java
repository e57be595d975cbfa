/*
 * Loads the ad SDK's express draw feed ads, which the SDK renders itself. preload validates the
 * request, stores its state in fields and posts a task that obtains the shared TTAdManager,
 * creates a TTAdNative and runs loadAd. Each returned ad gets its own InteracterListerner and is
 * told to render. The render callbacks count down shared counters under lockForRender and collect
 * a TTExpressDrawFeedData per rendered ad. Once every ad has reported, they call the listener with
 * the rendered ones, or with an error if none rendered. Clicks and shows are reported and
 * forwarded to the callback that register stored for that ad.
 */
package com.valretix.room_toutiao.platform.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IChannel(key = "Toutiao_V3", type = "Feed")
public class TTExpressDrawFeed extends BaseFeedAdAdapter {
    private static final String TAG = "ValretixAds_TTExpressDrawFeed";

    private FeedAdLoadListener mLoadListener;
    /**
     * Set to 1 when a request is accepted, 2 and then 3 around delivery of rendered ads, and 4 on
     * failure.
     */
    private int mStatusCode = 0;

    private TTAdNative mTTAdNative;
    private Context mContext;
    private String mBlockId;
    private FeedAdParams mFeedAdParams;
    private MGFeedAd.FeedADInteractCallback mInteractionListener;
    private TTAdManager ttAdManager;

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    public TTExpressDrawFeed() {
    }

    @Override
    public boolean isTimeout() {
        // TODO: to check if ad is timeout
        return false;
    }

    @Override
    public void preload(Context context, AdRequest adRequest, FeedAdLoadListener feedAdLoadListener) {

        if (!this.isSDKIncluded()) {
            mContext = context;
            mStatusCode = 4;
            LogUtil.e(TAG, "preload: 广告商穿山甲接入异常");
            if (feedAdLoadListener != null) {
                feedAdLoadListener.onAdError(-1,"广告商穿山甲接入异常");
            }
            return;
        }
        // A missing context, request, block id or params object fails at once with 4001.
        if (context == null || adRequest == null || TextUtils.isEmpty(adRequest.getOurBlockId())
                || adRequest.getAdRequestParams() == null) {
            mStatusCode = 4;
            if (feedAdLoadListener != null) {
                feedAdLoadListener.onAdError(4001, "Invalid arguments.");
            }

            return;
        }

        Object params = adRequest.getAdRequestParams();

        // loadAd reads the ad count and accepted size from a FeedAdParams, so other types are
        // rejected here.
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

        // Set before posting, because the task and all SDK callbacks read these fields rather than
        // the arguments.
        mContext = context;
        mLoadListener = feedAdLoadListener;
        mStatusCode = 1;

        this.postTask(new Runnable() {
            @Override
            public void run() {
                ttAdManager = ToutiaoManagerHolder.getInstance(mThirdPartyAppKey,PackageUtil.getAppName(mContext.getApplicationContext()),mContext.getApplicationContext());
                if (ttAdManager != null){
                    //step2:创建TTAdNative对象
                    mTTAdNative = ttAdManager.createAdNative(mContext.getApplicationContext());
                    loadAd();
                }else{
                    // Without a manager the request ends with 4002, and loadAd never runs.
                    mStatusCode = 4;
                    if (mLoadListener != null) {
                        mLoadListener.onAdError(4002, "Ad platform is not available.");
                    }

                }
            }
        });
    }

    @Override
    public void registerViewForInteraction(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList, List<View> creativeViewList, Object adData, MGFeedAd.FeedADInteractCallback listener) {

    }

    /**
     * Only reports "07"; stored interaction callbacks are dropped by releaseAd, not here.
     */
    @Override
    public void release(Object data) {
        reportEvent("07");

    }

    private void loadAd() {
        LogUtil.i(TAG, "post load ad request----->" + mThirdPartyBlockId);

        reportEvent("03");

        //step3:创建广告请求参数AdSlot
        int adCount = mFeedAdParams.getAdCount();
        // A request for 0 or fewer ads asks for 1, and a request above 3 asks for 3; for example,
        // 4 becomes 3.
        if (adCount<=0){
            adCount = 1;
        }else if (adCount>3){
            adCount = 3;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mThirdPartyBlockId) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(mFeedAdParams.getImageAcceptedWidth(),mFeedAdParams.getImageAcceptedHeight())
                .setAdCount(adCount) //请求广告数量最多3条
                .build();
        // Copied to locals so the anonymous listener can capture them; they become each
        // TTExpressDrawFeedData's width and height.
        float curWidth = mFeedAdParams.getImageAcceptedWidth();
        float curHeight = mFeedAdParams.getImageAcceptedHeight();
        //step4:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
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
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads != null && ads.size() > 0) {
                    // Both counters start at the number of ads. nowGetAdSize falls on every render
                    // result, but nowgetADSizeForFailed falls only on failures, so it reaches 0
                    // only if every ad failed.
                    nowGetAdSize = ads.size();
                    nowgetADSizeForFailed = ads.size();
                    LogUtil.d(TAG, "onNativeExpressAdLoad: get " + nowGetAdSize + " ad");
                    // Cleared so that wrappers from an earlier load are not delivered again with
                    // this batch.
                    adDataList.clear();
                    for (TTNativeExpressAd ttNativeExpressAd : ads){
                        InteracterListerner listener = new InteracterListerner(ttNativeExpressAd, mContext, curWidth, curHeight);
                        //设置交互回调
                        ttNativeExpressAd.setExpressInteractionListener(listener);
                        //设置Draw的视频是否可以被点击暂停和继续播放
                        ttNativeExpressAd.setCanInterruptVideoPlay(true);
                        //设置播放细节回调
                        ttNativeExpressAd.setVideoAdListener(listener);
                        // Results come back through this ad's onRenderSuccess or onRenderFail;
                        // nothing is delivered from here.
                        ttNativeExpressAd.render();
                    }
                }else{
                    LogUtil.e(TAG, "[TouTiao] load express native ad success, but ad instance list is empty");
                    mStatusCode = 4;
                    if (mLoadListener != null) {
                        mLoadListener.onAdError(100101, "Ad request returned,  but ad data is empty.");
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
     * One instance per loaded ad, registered as both its interaction and its video listener, so ad
     * and alreadyCall belong to that single ad.
     */
    private class InteracterListerner implements TTNativeExpressAd.ExpressAdInteractionListener,TTNativeExpressAd.ExpressVideoAdListener{
        private TTNativeExpressAd ad;
        /**
         * Held weakly, so context.get() returns null once the Context is collected, and that null
         * is passed to the data wrapper as is.
         */
        private WeakReference<Context> context;
        private float width,height;
        private boolean alreadyCall = false;
        private boolean alreadyShow = false;
        private InteracterListerner(TTNativeExpressAd ad, Context context, float width, float height) {
            this.ad = ad;
            this.context = new WeakReference<Context>(context);
            this.width = width;
            this.height = height;
        }

        @Override
        public void onAdClicked(View view, int type) {
            LogUtil.d(TAG, "onAdClicked: ");
            reportEvent("06");
            // Before register, or after releaseAd, there is no entry, so the click is reported but
            // no callback runs.
            if (mInteractCallbacks.containsKey(ad)
                    ){
                MGFeedAd.FeedADInteractCallback callback = mInteractCallbacks.get(ad);
                if (callback != null)
                    callback.onClick();
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            LogUtil.d(TAG, "onAdShow: ");
            alreadyShow = true;
            reportEvent("05");
            if (mInteractCallbacks.containsKey(ad)
                    ){
                MGFeedAd.FeedADInteractCallback callback = mInteractCallbacks.get(ad);
                if (callback != null)
                    callback.onShow();
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // Trace for 3 ads where the first renders and the other two fail: nowGetAdSize goes
            // 3,2,1,0 and nowgetADSizeForFailed goes 3,2,1, so the last failure takes the second
            // branch and delivers the one rendered ad. If all three fail, the failure counter
            // reaches 0 on the last call and the error branch is taken first.
            synchronized (lockForRender) {
                LogUtil.d(TAG, "onRenderFail: " + code + " " + msg);
                nowGetAdSize--;
                nowgetADSizeForFailed--;
                if (nowgetADSizeForFailed == 0){
                    LogUtil.d(TAG, "onRenderFail: all ad render failed");
                    if (mLoadListener != null) {
                        mStatusCode = 4;
                        mLoadListener.onAdError(100101, "Ad request returned,  but ad data is empty.");
                    }
                } else if (nowGetAdSize == 0) {
                    // last pending ad failed, but earlier ones rendered: deliver those
                    LogUtil.d(TAG, "onRenderFail: " + adDataList.size() + " ad is valid");
                    mStatusCode = 2;
                    reportEvent("04");

                    if (mLoadListener != null)
                        mLoadListener.onAdLoaded(adDataList);

                    // Set after onAdLoaded returns, so the listener still sees 2 during the call.
                    mStatusCode = 3;
                }
            }

        }

        @Override
        public void onRenderSuccess(View view, float renderedWidth, float renderedHeight) {
            LogUtil.d(TAG, "onRenderSuccess: " + renderedWidth + "  " + renderedHeight);
            // A repeated success for the same ad is ignored, so that ad is neither counted twice
            // nor added twice to adDataList.
            if (alreadyCall)
                return;
            alreadyCall = true;

            synchronized (lockForRender){
                nowGetAdSize--;
                adDataList.add(new TTExpressDrawFeedData(TTExpressDrawFeed.this,ad,context.get(),width,height));
                // Reaching 0 here means this success was the last result; failed ads added
                // nothing, so the list holds only rendered ads.
                if (nowGetAdSize == 0){
                    LogUtil.d(TAG, "onRenderSuccess: " + adDataList.size() + " ad is valid");
                    mStatusCode = 2;
                    reportEvent("04");

                    if (mLoadListener != null)
                        mLoadListener.onAdLoaded(adDataList);

                    mStatusCode = 3;
                }
            }
        }

        @Override
        public void onVideoLoad() {
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            LogUtil.d(TAG, "onVideoError: " + errorCode + " " + String.valueOf(extraCode));
        }

        @Override
        public void onVideoAdStartPlay() {
        }

        @Override
        public void onVideoAdPaused() {
        }

        @Override
        public void onVideoAdContinuePlay() {
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
        }

        @Override
        public void onVideoAdComplete() {
        }


        @Override
        public void onClickRetry() {
            LogUtil.d(TAG, "onClickRetry: ");
        }
    }

    /**
     * Filled under lockForRender by render successes and handed to the listener once all ads have
     * reported.
     */
    List<MGFeedData> adDataList = new ArrayList<>();

    private Map<Object, MGFeedData> mDataTable = new HashMap<>();
    /**
     * Keyed by SDK ad; register fills it, releaseAd empties it, and InteracterListerner reads it
     * on click and show.
     */
    Map<TTNativeExpressAd,MGFeedAd.FeedADInteractCallback> mInteractCallbacks = new HashMap<>();

    /**
     * Reports "14" and stores the callback, replacing any earlier one for the same ad.
     */
    public void register(TTNativeExpressAd adData,MGFeedAd.FeedADInteractCallback listener) {

        reportEvent("14");


        mInteractCallbacks.put(adData, listener);
    }


    public void releaseAd(TTNativeExpressAd ad){
        mInteractCallbacks.remove(ad);
    }

    /**
     * Count of ads that have not yet reported a render result, and count of ads that have not yet
     * failed; each non-empty load resets both.
     */
    private int nowGetAdSize = 0,nowgetADSizeForFailed = 0;
    /**
     * Serializes the per-ad render callbacks' updates to the two counters and adDataList.
     */
    private final Object lockForRender = new Object();

    @Override
    public boolean isSDKIncluded() {
        return true;
    }
}
