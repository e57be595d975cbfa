/*
 * Adapts the Uniplay native ad channel to the BaseNativePlatform contract, registered under key
 * "Uniplay" and type "Native". preload starts UniplayNativeRealize and relays its cache-ready and
 * failure callbacks to the caller's listener. show, click and unbindView then forward to the same
 * realize layer, identifying the ad by requestData.clickUrl. Each of these methods sends reports
 * tagged with this channel's name, VERSION and block id, and mStatusCode records the latest stage
 * for getStatusCode.
 */
package com.valretix.room_uniplay.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.bean.MotionEventWrapper;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.nativead.BaseNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_uniplay.platform.thirdparty.UniplayAdHolder;

import java.util.Map;

@IChannel(key = "Uniplay", type = "Native")
public class UniplayNative extends BaseNativePlatform{

    private static final String TAG = "ValretixAds_" + UniplayNative.class.getSimpleName();
    private static final String CLICK_TAG = "tag-Tag-tAg";

    /**
     * Stage of this instance: 0 until preload, 1 once preload starts, 2 on cache ready, 4 on load
     * failure and 3 after show.
     */
    private int mStatusCode = 0;
    private InterstitialAdEventListener mInterstitialAdEventListener;
    /**
     * Block id sent with every report and passed to init; it stays "" until preload receives a
     * non-empty id.
     */
    private String mOurBlockId = "";

    public static final String NAME = "Uniplay";
    public static final String VERSION = "6.1.9";


    @Override
    public String getPlatformName() {
        return NAME;
    }


    @Override
    public int getStatusCode(String ourBlockId) {
        // The argument is ignored: the single instance-wide code is returned whatever block id is
        // asked for.
        return mStatusCode;
    }


    @Override
    public void preload(Activity activity, String appId, String appChannel, String appSecret, String ourBlockId, InterstitialAdEventListener listener) {
        mInterstitialAdEventListener = listener;
        // An empty id leaves the previous value in place, so a later preload with "" still reports
        // and initialises under the earlier block id.
        if(!TextUtils.isEmpty(ourBlockId)){
            mOurBlockId = ourBlockId;
        }
        LogUtil.i(TAG, "Uniplay_Native preload: appId=" + appId + ", ourBlockId=" + ourBlockId);
        // Runs after mOurBlockId is updated, so the preload report carries the new block id.
        reportEvent("03");
        mStatusCode = 1;
        // Only cache-ready and failure are relayed from this listener; the caller's onAdShow and
        // onAdClick come from this class's own show and click methods, and the realize layer's
        // show, click and close callbacks are dropped here.
        UniplayNativeRealize.getInstance().init(activity, appId, mOurBlockId,new InterstitialAdEventListener() {
            @Override
            public void onCacheReady(String ourBlockId) {
                LogUtil.d(TAG,"onCacheReady:" + ourBlockId);
                mStatusCode = 2;
                reportEvent("04");

                if (mInterstitialAdEventListener != null) {
                    mInterstitialAdEventListener.onCacheReady(ourBlockId);
                }
            }

            @Override
            public void onAdFailed(String ourBlockId, ValretixAdsError valretixAdsError, String message) {
                LogUtil.d(TAG,"onAdFailed:" + ourBlockId);
                mStatusCode = 4;
                if (mInterstitialAdEventListener != null) {
                    mInterstitialAdEventListener.onAdFailed(ourBlockId, valretixAdsError, message);
                }
            }

            @Override
            public void onAdShow(String ourBlockId, String platformName) {

            }

            @Override
            public void onAdClick(String ourBlockId) {

            }

            @Override
            public void onAdClose(String ourBlockId) {

            }

        });
    }


    /**
     * Builds one native report from the event code, NAME, VERSION and mOurBlockId. The block id is
     * read at call time, so reports sent before any non-empty preload carry "".
     */
    private void reportEvent(String eventType){
        ReportHelper.Builder builder = new ReportHelper.Builder();
        builder.setEventType(eventType).setDspId(NAME).setDspVersion(VERSION).setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportNative(builder);
    }

    @Override
    public void show(Activity activity, NativeAdBeanPro requestData, View container) {
        LogUtil.i(TAG, "show: " + container);
        // If any argument is null the call does nothing: no report, no status change and no
        // onAdShow.
        if(activity != null && requestData != null && container != null) {
            reportEvent("14");/*针对部分提前设置container的广告形式的容器容限校验*/
            mStatusCode = 3;
            reportEvent("05");
            UniplayNativeRealize.getInstance().show(requestData.clickUrl);
            if (mInterstitialAdEventListener != null) {
                // Unlike click, which passes mOurBlockId, this passes the block id carried in
                // requestData.
                mInterstitialAdEventListener.onAdShow(requestData.ourBlockId, NAME);
            }
        }
    }

    @Override
    public void click(View container, NativeAdBeanPro requestData) {
        LogUtil.i(TAG, "click: " + container);
        // A null container or requestData skips the report, the forward and the onAdClick
        // callback.
        if(container != null && requestData != null) {
            reportEvent("06");
            UniplayNativeRealize.getInstance().click(requestData.clickUrl);
            if (mInterstitialAdEventListener != null) {
                mInterstitialAdEventListener.onAdClick(mOurBlockId);
            }
        }
    }

    @Override
    public void click(View container , Map<String, Float> clickParams, NativeAdBeanPro requestData) {
        LogUtil.i(TAG, "click: " + container);
        if(container != null && requestData != null) {
            reportEvent("06");
            // Fields whose keys are absent keep the wrapper's defaults; for example, a map holding
            // only the two down keys sets downX and downY and leaves upX and upY unset.
            MotionEventWrapper event = new MotionEventWrapper();
            /*Add the coordinates of Click**/
            if (clickParams != null && !clickParams.isEmpty()){
                // Any exception while copying is swallowed, so coordinates copied before it stay
                // set and the click is still forwarded and reported.
                try {
                    if ( clickParams.get("extras_click_down_x") != null)
                        event.downX =  clickParams.get("extras_click_down_x");
                    if ( clickParams.get("extras_click_down_y") != null)
                        event.downY =  clickParams.get("extras_click_down_y");
                    if ( clickParams.get("extras_click_up_x") != null)
                        event.upX =  clickParams.get("extras_click_up_x");
                    if ( clickParams.get("extras_click_up_y") != null)
                        event.upY =  clickParams.get("extras_click_up_y");
                } catch (Throwable e){}
            }
            UniplayNativeRealize.getInstance().click(requestData.clickUrl,event);
            if (mInterstitialAdEventListener != null) {
                mInterstitialAdEventListener.onAdClick(mOurBlockId);
            }
        }
    }

    @Override
    public void unbindView(View view, NativeAdBeanPro requestData) {
        LogUtil.i(TAG, "unbindView: " + view);
        // Reported even when requestData is null; only the release is skipped then.
        reportEvent("07");
        if (requestData != null) {
            UniplayNativeRealize.getInstance().release(requestData.clickUrl);
        }
    }


    @Override
    public boolean isSDKIncluded() {
        // Uses the application context, so the asset check in UniplayAdHolder runs whenever that
        // context is non-null.
        return UniplayAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }


}
