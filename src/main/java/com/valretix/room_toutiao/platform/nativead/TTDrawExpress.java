/*
 * Loads Toutiao draw-style express ads for one slot, renders each returned ad, and reports the
 * batch to the framework's event listener once every render has finished. loadAd checks the keys
 * and slot, fills in default sizes, builds the SDK slot and starts the request; the load callback
 * resets the counters, clears adDataList and gives each ad its own InteracterListerner before
 * calling render. Render callbacks update two shared counters under lockForRender and wrap each
 * successful ad in a TTDrawExpressData. callLoad is true only while a request is waiting for its
 * result, so the success event fires at most once per load. mInteractCallbacks, filled by
 * setInteractListener and emptied by releaseAd, routes each ad's click, show and video-error
 * events to the caller's callback.
 */
package com.valretix.room_toutiao.platform.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.common.utils.ScreenUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Current class is designed to be a Toutiao express native adapt to
 */
@IChannel(key = "Toutiao_V2", type = "Template")
public class TTDrawExpress extends AbstractExpressNativePlatform<ExpressNativeAdData> {
    private static final String TAG = "ValretixAds_TTDrawExpress";

    private WeakReference<Activity> mActivityWR;
    /**
     * True from just before the SDK request until the load ends in an error or a delivered batch.
     * It is volatile because the SDK callbacks read and clear it.
     */
    private volatile boolean callLoad = false;
    /**
     * Ads of the current batch still waiting for a render result; both render callbacks decrement
     * it, so it reaches 0 when every ad has reported.
     */
    private int nowGetAdSize = 0;
    /**
     * Starts at the batch size and is decremented only by render failures, so it reaches 0 only
     * when every ad in the batch failed.
     */
    private int nowgetADSizeForFailed = 0;

    private final Object lockForRender = new Object();
    List<ExpressNativeAdData> adDataList = new ArrayList<>();

    /**
     * Keyed by the SDK ad object, so each rendered ad can forward events to its own caller
     * callback; an ad with no entry has its events only reported, not forwarded.
     */
    Map<TTNativeExpressAd, MGExpressAd.ExpressAdInteractCallback> mInteractCallbacks = new HashMap<>();

    /**
     * Class constructor
     *
     * @param supplierBlockInfo The third-party advert supplier info
     */
    public TTDrawExpress(SupplierBlockInfo supplierBlockInfo) {
        super(supplierBlockInfo);
    }

    @Override
    protected String getPlatformSDKVersion() {
        return "3.0.0.4";
    }

    @Override
    public boolean isSDKIncluded() {
        return ToutiaoManagerHolder.isSDKIncluded();
    }

    @Override
    public void loadAd(final Activity activity, AdSlot adSlot) {
        super.loadAd(activity, adSlot);
        LogUtil.i(TAG, "[TouTiao] Start to load express native ad: "
                + "AppKey=" + getThirdPartyAppKey() + "， TPBlockId=" + getThirdPartyBlockId());

        final AdEventListener eventListener = getAdEventListener();
        // A missing slot, app key or block id ends the load before any SDK call, with status 4 and
        // error 4001.
        if (adSlot == null || TextUtils.isEmpty(getThirdPartyAppKey()) || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey()
                    + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (null != eventListener) {
                eventListener.onEvent(new AdEvent(-1, new AdError(4001,
                        "Invalid arguments.")));
            }
            return;
        }
        mActivityWR = new WeakReference<>(activity);
        setOurBlockId(adSlot.getBlockId());
        setStatusCode(1);

        reportEvent("03");

        LogUtil.i(TAG , String.format("[TouTiao] DrawExpress native view accepted width is %f, height is %f" ,adSlot.getExpressViewAcceptedWidth() ,adSlot.getExpressViewAcceptedHeight()));
        float width = adSlot.getExpressViewAcceptedWidth();
        float height = adSlot.getExpressViewAcceptedHeight();
        // A width of -1 or 0 is replaced by the screen width in dp, e.g. an accepted width of 0 on
        // a 360dp-wide screen requests 360.
        if(width == -1.0f || width == 0){
            width = ScreenUtil.getScreenWidthDP(activity);
        }

        // A height of -2 is passed to the SDK as 0.
        if(height == -2.0f){
            height = 0;
        }

        String appName = PackageUtil.getAppName(activity);
        TTAdManager ttAdManager = ToutiaoManagerHolder.getInstance(getThirdPartyAppKey(),appName ,activity);
        // A null manager means the SDK could not be obtained, so the load fails with error 4002
        // instead of requesting ads.
        if(ttAdManager == null){
            setStatusCode(4);
            if (null != eventListener) {
                eventListener.onEvent(new AdEvent(2, new AdError(4002, "Ad platform is not available.")));
            }
            return;
        }

        TTAdNative ttAdNative = ttAdManager.createAdNative(activity);

        com.bytedance.sdk.openadsdk.AdSlot ttAdSlot = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                .setCodeId(getThirdPartyBlockId())
                .setSupportDeepLink(true)
                .setAdCount(adSlot.getAdCount())
                .setExpressViewAcceptedSize(width, height)
                .build();

        // Set before the request so the render callbacks can tell that this load has not yet been
        // answered.
        callLoad = true;

        // Copies are needed because width and height are reassigned above, and the anonymous
        // listener can only capture effectively final locals.
        final float finalWidth = width;
        final float finalHeight = height;
        ttAdNative.loadExpressDrawFeedAd(ttAdSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                callLoad = false;

                LogUtil.e(TAG, String.format("[TouTiao] load express draw native ad failed, %d:%s", code, message));
                setStatusCode(4);
                if (null != eventListener) {
                    eventListener.onEvent(new AdEvent(2, new AdError(1001,
                            String.format("ErrorCode=%s, ErrorMessage=%s", code, message))));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is treated like a failed load: callLoad is cleared and
                // error 100101 is sent, since no render callback would ever follow.
                if(ads == null || ads.size() <= 0){
                    callLoad = false;
                    LogUtil.e(TAG, "[TouTiao] load express native ad success, but ad instance list is empty");
                    setStatusCode(4);
                    if (null != eventListener) {
                        eventListener.onEvent(new AdEvent(2, new AdError(100101,
                                "Ad request returned,  but ad data is empty.")));
                    }
                    return;
                }

                // Both counters start at the batch size; e.g. with 3 ads, two failures and one
                // success bring nowGetAdSize to 0 but leave the failure counter at 1, so the one
                // rendered ad is delivered.
                nowGetAdSize = ads.size();
                nowgetADSizeForFailed = ads.size();

                LogUtil.d(TAG , "onNativeExpressAdLoad: " + "get " + nowGetAdSize + " ad");

                // Results from an earlier load are dropped before this batch's renders start
                // adding to the list.
                adDataList.clear();
                for (TTNativeExpressAd ttAd : ads) {
                    // The activity comes from a weak reference and may be null here; each listener
                    // keeps its own weak reference to it.
                    InteracterListerner listener = new InteracterListerner(ttAd, mActivityWR.get(), finalWidth, finalHeight);
                    ttAd.setExpressInteractionListener(listener);

                    ttAd.setCanInterruptVideoPlay(true);
                    ttAd.setVideoAdListener(listener);

                    ttAd.render();
                }
            }
        });
    }

    public void releaseAd(TTNativeExpressAd ad) {
        mInteractCallbacks.remove(ad);
    }

    /**
     * Registers the callback that the ad's click, show and video-error events are forwarded to; it
     * stays until releaseAd removes it.
     */
    public void setInteractListener(TTNativeExpressAd ad, MGExpressAd.ExpressAdInteractCallback callback) {
        mInteractCallbacks.put(ad, callback);
    }

    /**
     * Handles render results and interaction events for one ad, and keeps the slot's requested
     * width and height for the data wrapper.
     */
    private class InteracterListerner implements TTNativeExpressAd.ExpressAdInteractionListener, TTNativeExpressAd.ExpressVideoAdListener {
        private TTNativeExpressAd ad;
        private WeakReference<Context> context;
        private float width;
        private float height;

        /**
         * alreadyCall limits each ad to one data entry however often success is reported;
         * alreadyShow lets video errors reach the callback only after the ad has been shown.
         */
        private boolean alreadyCall = false;
        private boolean alreadyShow = false;

        private InteracterListerner(TTNativeExpressAd ad, Context context , float width, float height) {
            this.ad = ad;
            this.context = new WeakReference<>(context);
            this.width = width;
            this.height = height;
        }

        @Override
        public void onAdClicked(View view, int type) {
            LogUtil.d(TAG, "onAdClicked: ");
            reportEvent("06");

            if(mInteractCallbacks.containsKey(ad)){
                MGExpressAd.ExpressAdInteractCallback callback = mInteractCallbacks.get(ad);
                if(callback != null){
                    callback.onClick();
                }
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            LogUtil.d(TAG, "onAdShow: ");
            alreadyShow = true;

            reportEvent("05");

            if(mInteractCallbacks.containsKey(ad)){
                MGExpressAd.ExpressAdInteractCallback callback = mInteractCallbacks.get(ad);
                if(callback != null){
                    callback.onShow();
                }
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // The lock keeps the counter updates and the final delivery check in one step with the
            // other render callbacks.
            synchronized (lockForRender){
                LogUtil.d(TAG , "onRenderFail: " + code + " " + msg);
                nowGetAdSize--;
                nowgetADSizeForFailed--;
                // Reaching 0 here means no ad in the batch rendered, so the load fails with error
                // 100101.
                if(nowgetADSizeForFailed == 0){
                    Log.d(TAG, "onRenderFail: all ad render failed");
                    callLoad = false;
                    if (getAdEventListener() != null) {
                        setStatusCode(4);
                        getAdEventListener().onEvent(new AdEvent(2, new AdError(100101,
                                "Ad request returned,  but ad data is empty.")));
                    }
                } else if (nowGetAdSize == 0 && callLoad) {
                    // last pending ad failed, but earlier ones rendered: deliver those
                    LogUtil.d(TAG, "onRenderFail: " + adDataList.size() + " ad is valid");
                    setNativeADData(adDataList);
                    callLoad = false;
                    setStatusCode(2);
                    reportEvent("04");
                    if (getAdEventListener() != null) {
                        getAdEventListener().onEvent(new AdEvent(1, TTDrawExpress.this));
                    }
                    setStatusCode(3);
                }
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            LogUtil.d(TAG , "onRenderSuccess: " + width + "  " + height);

            // Only the first render success of this ad is handled
            if(alreadyCall){
                return;
            }

            alreadyCall = true;

            synchronized (lockForRender){
                // This ad has now reported; when the counter reaches 0 here, this success was the
                // last pending result and the batch is handed over.
                nowGetAdSize--;

                // The wrapper gets the slot's requested size stored in this listener, not the
                // width and height passed to this callback.
                TTDrawExpressData ttDrawExpressData = new TTDrawExpressData(TTDrawExpress.this , ad , context.get(),this.width,this.height);
                adDataList.add(ttDrawExpressData);
                if(nowGetAdSize == 0){
                    LogUtil.d(TAG , "onRenderSuccess: " + adDataList.size() + " ad is valid");
                    setNativeADData(adDataList);

                    // callLoad guards the event so a batch is announced at most once, and not
                    // after a failure path has already cleared it.
                    if(callLoad){
                        callLoad = false;

                        setStatusCode(2);
                        reportEvent("04");

                        if (getAdEventListener() != null) {
                            getAdEventListener().onEvent(
                                    new AdEvent(1,TTDrawExpress.this));
                        }
                        setStatusCode(3);
                    }
                }
            }
        }

        @Override
        public void onVideoLoad() {
        }

        @Override
        public void onVideoError(int code, int extra) {
            // Video errors before the ad was shown are ignored; afterwards they reach the callback
            // as onShowFailed with extra as the message.
            if(alreadyShow){
                Log.d(TAG, "onVideoError: " + code + " " + String.valueOf(extra));
                if(mInteractCallbacks.containsKey(ad)){
                    MGExpressAd.ExpressAdInteractCallback callback = mInteractCallbacks.get(ad);
                    if(callback != null){
                        callback.onShowFailed(code , String.valueOf(extra));
                    }
                }
            }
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
            LogUtil.d(TAG , "onClickRetry: ");
        }
    }
}
