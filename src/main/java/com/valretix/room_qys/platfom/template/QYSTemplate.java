/*
 * Adapts the com.quys.libs native ad SDK to the host's express native platform. loadAd validates
 * the slot and third-party ids, initialises the SDK, creates a LinearLayout sized from the slot
 * and starts a QYNativeAd load. On success the container is promoted for display, and this
 * platform, wrapped in a QYSTemplateData, is delivered through the AdEventListener. onRender then
 * shows the ad into that container, and getAdView returns it. Display, click and close callbacks
 * go to the callback set by setInteractListener. onRender must follow a successful load, because
 * the display container is assigned only on that path.
 */
package com.valretix.room_qys.platfom.template;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_qys.platfom.thirdparty.QYSController;
import com.quys.libs.open.QYNativeAd;
import com.quys.libs.open.QYNativeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@IChannel(key = "QYS", type = "Template")
public class QYSTemplate extends AbstractExpressNativePlatform<ExpressNativeAdData> {


    private static final String TAG = "ValretixAds_QYSTemplate";

    private QYNativeAd ad;
    /**
     * Holds the layout while a load is in flight; on success it moves to adContainerForShow and
     * this field is cleared.
     */
    private ViewGroup adContainerForLoad;
    private ViewGroup adContainerForShow;
    private WeakReference<Activity> mActivity;
    private AdEventListener eventListener;
    MGExpressAd.ExpressAdInteractCallback interactionListener;

    public QYSTemplate(SupplierBlockInfo supplierBlockInfo) {
        super(supplierBlockInfo);
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public void loadAd(final Activity activity, AdSlot adSlot) {
        super.loadAd(activity, adSlot);

        LogUtil.i(TAG, "Start to load express native ad: AppKey=" + getThirdPartyAppKey() + "， TPBlockId=" + getThirdPartyBlockId());
        eventListener = getAdEventListener();

        // A null slot or an empty app key or block id ends the load before SDK init, with status 4
        // and event type 2 carrying AdError 4001.
        if (adSlot == null || TextUtils.isEmpty(getThirdPartyAppKey()) || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(2, new AdError(4001, "Invalid arguments.")));
            }
            return;
        }
        // Unlike the interstitial, init runs directly on the calling thread rather than through
        // runOnUiThread.
        QYSController.getInstance().init(activity, getThirdPartyAppKey());


        setOurBlockId(adSlot.getBlockId());
        setStatusCode(1);
        reportEvent("03");



        AdSlot.ADSize adSize = adSlot.getAdSize();
        if (adSize == null) {
            // In Android LayoutParams, -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so a slot
            // without a size gets a full-width container with content height.
            adSize = new AdSlot.ADSize(-1, -2);
        }

        createContainer(activity, adSize);

        // The third-party block id must hold two comma-separated ids, passed in order to the SDK.
        String[] desIds = getThirdPartyBlockId().split(",");

        ad = new QYNativeAd(activity, desIds[0], desIds[1], new QYNativeListener() {
            @Override
            public void onAdSuccess() {
                adContainerForShow = adContainerForLoad;
                adContainerForLoad = null;
                LogUtil.d(TAG, "onAdSuccess: ");
                List<ExpressNativeAdData> list = new ArrayList<>();
                QYSTemplateData qysTemplateData = new QYSTemplateData(QYSTemplate.this);
                list.add(qysTemplateData);

                // Status goes to 2 for the report and the listener, then to 3 as soon as the
                // listener returns.
                setNativeADData(list);
                setStatusCode(2);
                reportEvent("04");
                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(1, QYSTemplate.this));
                }
                setStatusCode(3);
            }

            @Override
            public void onAdError( int code, String message) {
                LogUtil.w(TAG, "Load ads failed. " + code + " " + message);
                setStatusCode(4);
                if (eventListener != null) {
                    // The SDK code and message are joined with a colon, e.g. code 5 with "timeout"
                    // gives "5:timeout" under AdError 1001.
                    eventListener.onEvent(new AdEvent(2, new AdError(1001, code + ":" + message)));
                }
            }

            @Override
            public void onAdReady() {
                LogUtil.d(TAG, "Display ads success...");
                reportEvent("05");

                if (interactionListener != null) {
                    interactionListener.onShow();
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "Click ads success...");
                reportEvent("06");

                if (interactionListener != null) {
                    interactionListener.onClick();
                }
            }

            @Override
            public void onAdClose() {
                LogUtil.d(TAG, "Close ads success...");
                reportEvent("07");

                if (interactionListener != null) {
                    interactionListener.onClose();
                }
            }
        });
        ad.loadAd();
    }

    /**
     * Sends event 3 before showAd; both eventListener and adContainerForShow are set only by a
     * completed loadAd and onAdSuccess.
     */
    public void onRender() {
        eventListener.onEvent(new AdEvent(3));
        ad.showAd(adContainerForShow);
    }

    public View getAdView() {
        return adContainerForShow;
    }

    public void setInteractListener(MGExpressAd.ExpressAdInteractCallback interactCallback) {
        this.interactionListener = interactCallback;
    }

    /**
     * The width and height from the slot size become the container's LayoutParams, so the ad view
     * is sized before the SDK draws into it.
     */
    private void createContainer(Activity context, AdSlot.ADSize size) {
        mActivity = new WeakReference<>(context);
        adContainerForLoad = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size.getWidth(), size.getHeight());
        adContainerForLoad.setLayoutParams(params);
    }

    /**
     * The same version string the interstitial and splash adapters send as the DSP version in
     * their reports.
     */
    @Override
    protected String getPlatformSDKVersion() {
        return "3.1.5";
    }
}
