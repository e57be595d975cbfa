/*
 * Loads fixed native ads from the KuaiShou SDK for one block and hands them to the shared
 * native-ad platform. loadAd checks the slot, app key and block id, initialises the client and
 * asks the SDK's request manager for ads. It passes a ProxyLoadListener that wraps each returned
 * ad in a KuaiShouNativeV2Data and reports success or failure to the event listener. Status goes
 * to 1 when a request is sent, to 2 and then 3 on success, and to 4 on any failure. Synchronous
 * failures use event type -1, callback failures use type 2, and a successful load uses type 1.
 */
package com.valretix.room_kuaishou.platform.natived;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.NativeData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.platform.nativead.AbstractFixedNativePlatform;
import com.valretix.room_kuaishou.thirdparty.KuaiShouClient;

import java.util.ArrayList;
import java.util.List;

public class KuaiShouNativeV2 extends AbstractFixedNativePlatform {
    private static final String TAG = "ValretixAds_KuaiShouNativeV2";

    /**
     * Replaced with the SDK's manager on every request that passes validation; when the SDK
     * returns null, loading stops with error 2008.
     */
    IAdRequestManager adRequestManager;

    public KuaiShouNativeV2(SupplierBlockInfo blockInfoSupplier) {
        super(blockInfoSupplier);
    }


    @Override
    protected String getPlatformSDKVersion() {
        return "2.6.8";
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    @Override
    public void loadAd(Activity activity, AdSlot adSlot) {
        // The base setup runs before any check, so even a request that is then rejected goes
        // through it.
        super.loadAd(activity, adSlot);
        LogUtil.d(TAG, "Start to load KuaiShou fixed native ad: AppKey=" +
                getThirdPartyAppKey() + "， TPBlockId=" + getThirdPartyBlockId());
        // A null slot, empty app key or empty block id rejects the request with error 4001 before
        // the SDK is initialised or any event is reported.
        if (adSlot == null || TextUtils.isEmpty(getThirdPartyAppKey())
                || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (getAdEventListener() != null) {
                getAdEventListener().onEvent(new AdEvent(-1, new AdError(4001, "Invalid arguments.")));
            }
            return;
        }

        setOurBlockId(adSlot.getBlockId());
        // Status 1 is set only after validation passes, marking a request that is now in flight.
        setStatusCode(1);
        reportEvent("03");
        KuaiShouClient.initSDK(activity, getThirdPartyAppKey());
        adRequestManager = KsAdSDK.getAdManager();
        if (adRequestManager != null) {
            try {
                // A non-numeric block id such as "abc" makes Long.parseLong throw; the catch turns
                // it into status 4 and an error with code -1 and the exception message.
                AdScene adScene = new AdScene(Long.parseLong(getThirdPartyBlockId()));
                adScene.adNum = adSlot.getAdCount();
                // The listener is read once here and captured by the proxy, so this request's
                // results go to the listener that was current when loadAd ran.
                adRequestManager.loadNativeAd(adScene, new ProxyLoadListener(getAdEventListener()));
            } catch (Throwable t) {
                LogUtil.e(TAG, "Unknown error for load ad: " + t.getMessage());
                setStatusCode(4);
                if (getAdEventListener() != null) {
                    getAdEventListener().onEvent(new AdEvent(-1, new AdError(-1, t.getMessage())));
                }
            }

        } else {
            LogUtil.w(TAG, "KuaiShou load error: 2008");
            setStatusCode(4);
            if (getAdEventListener() != null) {
                getAdEventListener().onEvent(new AdEvent(-1,
                        new AdError(2008, "third party instance failed")));
            }
        }


    }

    /**
     * Adapts the SDK's native load callback to the platform's event protocol and updates this
     * platform's status along the way.
     */
    private class ProxyLoadListener implements IAdRequestManager.NativeAdListener {
        private AdEventListener listener;

        public ProxyLoadListener(AdEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
            // A null or empty list counts as a failure, not as an empty success.
            if (list != null && list.size() > 0) {
                // Status moves through 2 and then straight to 3 around the report, before the ad
                // list is built.
                setStatusCode(2);
                reportEvent("04");
                setStatusCode(3);
                List<NativeData> adDataList = new ArrayList<>(list.size());
                for (KsNativeAd kuaiShouAdData : list) {
                    // The platform itself is passed as each item's event listener, so show and
                    // click events of every ad come back through this instance.
                    adDataList.add(new KuaiShouNativeV2Data(KuaiShouNativeV2.this, kuaiShouAdData));
                }
                setNativeADData(adDataList);
                // Event type 1 carries this platform, from which callers read the list stored just
                // above.
                AdEvent adEvent = new AdEvent(1, KuaiShouNativeV2.this);
                if (listener != null) {
                    listener.onEvent(adEvent);
                }
            } else {
                LogUtil.w(TAG, "Load ads failed, method '#onNativeAdLoad' is invoked, but no data return.");
                setStatusCode(4);
                if (listener != null) {
                    listener.onEvent(new AdEvent(2, new AdError(-1, "The method '#onNativeAdLoad' is invoked, but no data return.")));
                }
            }

        }

        @Override
        public void onError(int code, String msg) {
            // The SDK's own code and message are passed through unchanged in the error event.
            LogUtil.w(TAG, "Load ads failed, ErrorCode= " + code + ", ErrorMsg= " + msg);
            setStatusCode(4);
            if (listener != null) {
                listener.onEvent(new AdEvent(2, new AdError(code, msg)));
            }
        }


    }
}
