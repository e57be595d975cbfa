/*
 * Connects the Mintegral native ad SDK to the platform's template native ad flow. loadAd checks
 * its inputs, initializes the SDK through MTGAdManagerHolder, creates one MtgNativeHandler on the
 * first completed init, and then asks it for ads. The inner listener turns SDK results into status
 * codes, reported events and ExpressMintegralNativeAdInstance objects, and starts a preload
 * afterwards. Package-level methods register views with the handler and attach per-campaign
 * interaction callbacks, which the listener looks up when a click arrives.
 */
package com.valretix.room_mobvista.platform.nativead;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.out.NativeListener;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_mobvista.platform.thirdparty.MTGAdManagerHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered for the channel plugin factory under key Mobvista and type Template.
 */
@IChannel(key = "Mobvista", type = "Template")
public class ExpressMintegralNativeAdAdapter extends AbstractExpressNativePlatform<ExpressNativeAdData> {

    private static final String TAG = "ValretixAds_ExpressMintegralNativeAdAdapter";
    /**
     * Number of ads requested per load and per preload; each returned campaign becomes one ad data
     * entry.
     */
    private static final int AD_NUM = 3;

    /**
     * Held weakly so the adapter does not keep the activity alive. getActivity returns null before
     * a valid load or after the activity has been collected.
     */
    private WeakReference<Activity> mActivityWR;
    private MtgNativeHandler mtgNativeHandler;
    /**
     * Maps each campaign to its click callback. A second register for the same campaign replaces
     * the first, and clicks on campaigns with no entry are only reported.
     */
    private HashMap<Campaign, MGExpressAd.ExpressAdInteractCallback> mInteractionListenerMap = new HashMap<>();

    public ExpressMintegralNativeAdAdapter(SupplierBlockInfo supplierBlockInfo) {
        super(supplierBlockInfo);
    }

    @Override
    protected String getPlatformSDKVersion() {
        return "10.2.1";
    }

    @Override
    public boolean isSDKIncluded() {
        return MTGAdManagerHolder.isSDKIncluded();
    }

    Activity getActivity() {
        return mActivityWR != null ? mActivityWR.get() : null;
    }

    @Override
    public void loadAd(final Activity activity, AdSlot adSlot) {
        super.loadAd(activity, adSlot);
        LogUtil.i(TAG, "[Mintegral] Start to load express native ad: AppKey=" + getThirdPartyAppKey()
                + "， TPBlockId=" + getThirdPartyBlockId());
        final AdEventListener eventListener = getAdEventListener();

        // A missing slot, app key or block id ends the load at once with status 4 and an AdError
        // 4001 event. No SDK call is made and the activity is not stored.
        if (adSlot == null || TextUtils.isEmpty(getThirdPartyAppKey()) || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey="
                    + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);

            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(-1, new AdError(4001,
                        "Invalid arguments.")));
            }
            return;
        }
        mActivityWR = new WeakReference<Activity>(activity);
        setOurBlockId(adSlot.getBlockId());
        setStatusCode(1);
        // The "03" event is reported before SDK init starts, so it is recorded even if init then
        // fails.
        reportEvent("03");

        MTGAdManagerHolder.getInstance().doSDKInit(activity, getAppSecret(),
                getThirdPartyAppKey(), new RequestCallback() {
                    @Override
                    public void onComplete(Object... objects) {
                        // The handler and its listener are created only on the first completed
                        // init and reused by later loads. Later results therefore still go to the
                        // event listener captured on that first call.
                        if (mtgNativeHandler == null) {
                            Map<String, Object> properties =
                                    MtgNativeHandler.getNativeProperties(getThirdPartyBlockId());
                            // Request properties: layout type 0, AD_NUM ads, a 720 by 480 video
                            // size and video enabled; preloadNative sends the same values.
                            properties.put("layout_type", 0);
                            properties.put("ad_num", AD_NUM);
                            properties.put("native_video_width", 720);
                            properties.put("native_video_height", 480);
                            properties.put("videoSupport", true);
                            mtgNativeHandler = new MtgNativeHandler(properties, activity);
                            mtgNativeAdListener = new MTGNativeAdListener(eventListener);
                            mtgNativeHandler.setAdListener(mtgNativeAdListener);
                        }

                        mtgNativeHandler.load();
                    }

                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onError(int code, String errorMsg) {
                        LogUtil.e(TAG, String.format("[Mintegral] Init SDK failed, %d:%s", code, errorMsg));
                        setStatusCode(4);

                        if (eventListener != null) {
                            eventListener.onEvent(new AdEvent(2,
                                    new AdError(100102,
                                            String.format("[Mintegral] Init SDK failed, %d:%s", code, errorMsg))));
                        }
                    }
                });
    }

    /**
     * Asks the SDK to preload another batch for the same unit with the handler's properties. It
     * runs after every onAdLoaded, with or without ads, but not after onAdLoadError.
     */
    private void preloadNative() {
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        Map<String, Object> preloadMap = new HashMap<>();
        preloadMap.put("layout_type", 0);
        preloadMap.put("unit_id", getThirdPartyBlockId());
        preloadMap.put("ad_num", AD_NUM);
        preloadMap.put("native_video_width", 720);
        preloadMap.put("native_video_height", 480);
        preloadMap.put("videoSupport", true);
        sdk.preload(preloadMap);
    }


    private class MTGNativeAdListener implements NativeListener.NativeAdListener {
        private AdEventListener eventListener;

        MTGNativeAdListener(AdEventListener eventListener) {
            this.eventListener = eventListener;
        }

        @Override
        public void onAdLoaded(List<Campaign> list, int template) {
            // A non-empty list moves the status to 2, reports "04", then moves it to 3 and wraps
            // each campaign. For example, three campaigns give three instances, each handed this
            // adapter twice, followed by one event 1 carrying the adapter.
            if (list != null && list.size() > 0) {
                setStatusCode(2);
                reportEvent("04");

                setStatusCode(3);
                List<ExpressNativeAdData> adDataList = new ArrayList<>(list.size());
                for (Campaign campaign : list) {
                    adDataList.add(new ExpressMintegralNativeAdInstance(
                            ExpressMintegralNativeAdAdapter.this, campaign, ExpressMintegralNativeAdAdapter.this));
                }
                setNativeADData(adDataList);

                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(1,
                            ExpressMintegralNativeAdAdapter.this));
                }
            } else {
                // A null or empty list counts as a failure, with status 4 and AdError 100101.
                LogUtil.e(TAG, "[Mintegral] load express native ad success, but ad instance list is empty");
                setStatusCode(4);
                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(2,
                            new AdError(100101, "Ad request returned,  but ad data is empty.")));
                }
            }
            preloadNative();
        }

        @Override
        public void onAdLoadError(String message) {
            LogUtil.e(TAG, "[Mintegral] load express native ad failed, " + message);
            setStatusCode(4);
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(2,
                        new AdError(1001, "[Mintegral] load express native ad failed, " + message)));
            }
        }

        @Override
        public void onAdClick(Campaign campaign) {
            LogUtil.d(TAG, "#onAdClick click ads success...");
            // The click is reported as "06" even when no callback is registered for the campaign;
            // the lookup uses the Campaign as the HashMap key.
            reportEvent("06");
            MGExpressAd.ExpressAdInteractCallback listener = mInteractionListenerMap.get(campaign);
            if (listener != null) {
                listener.onClick();
            }
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            LogUtil.d(TAG, "#onAdFramesLoaded...");
        }

        @Override
        public void onLoggingImpression(int adSourceType) {
            LogUtil.d(TAG, "#onLoggingImpression Display ads success..." + adSourceType);
            // Each impression the SDK logs is reported as "05".
            reportEvent("05");
        }
    }

    void registerInteractionListener(Campaign campaign,
                                              MGExpressAd.ExpressAdInteractCallback listener) {
        mInteractionListenerMap.put(campaign, listener);
    }

    void unregisterInteractionListener(Campaign campaign) {
        mInteractionListenerMap.remove(campaign);
    }

    /**
     * Returns false when the handler does not exist yet because init never completed, or when the
     * SDK call throws. It returns true only after the handler has accepted the views.
     */
    boolean registerView(View containerView, List<View> clickableViewList, Campaign campaign) {
        try {
            if (mtgNativeHandler != null) {
                mtgNativeHandler.registerView(containerView, clickableViewList, campaign);
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    void unregisterView(View containerView, Campaign campaign) {
        // Does nothing before the first completed init has created the handler.
        if (mtgNativeHandler != null) {
            mtgNativeHandler.unregisterView(containerView, campaign);
        }
    }

    /**
     * Sends a media-view click down the same path as an SDK click, so it is reported and reaches
     * the registered callback. The click is dropped while the listener is still null, that is,
     * before the first init completes.
     */
    void onNativeAdMediaViewClick(Campaign campaign) {
        if (mtgNativeAdListener != null) {
            mtgNativeAdListener.onAdClick(campaign);
        }
    }

    /**
     * Created together with the handler on the first init, and shared by the handler and
     * onNativeAdMediaViewClick.
     */
    private MTGNativeAdListener mtgNativeAdListener;
}
