/*
 * Loads template-rendered native ads from the GDT SDK for one slot and hands each returned
 * NativeExpressADView to the caller wrapped in an ExpressGDTNativeAdData. loadAd checks the slot
 * and third-party keys, initializes GDTManager, builds one NativeExpressAD bound to an ADListener
 * on first use, and requests slot.getAdCount() ads. ADListener reports load success or failure to
 * the AdEventListener captured when the NativeExpressAD was built. It routes each view's render,
 * exposure, click and close callbacks through listenerTable, which ExpressGDTNativeAdData fills
 * when a caller sets an interaction callback and empties on destroy.
 */
package com.valretix.room_gdt.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_gdt.platform.thirdparty.GDTAdHolder;
import com.valretix.room_gdt.platform.thirdparty.GDTManager;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IChannel(key = "GDT",
        type = "Template")
public class ExpressGDTNativeAd extends AbstractExpressNativePlatform<ExpressNativeAdData> {

    private static final String TAG = "ValretixAds_ExpressGDTNativeAd";
    /**
     * Keyed by ad view: a view with no entry still gets its report codes sent, but no caller
     * callback runs. Plain HashMap, so no locking is done here.
     */
    private final Map<NativeExpressADView, MGExpressAd.ExpressAdInteractCallback> listenerTable = new HashMap<>();
    /**
     * Built on the first valid loadAd and reused afterwards, so later loads keep the first call's
     * ad size, video options and captured AdEventListener.
     */
    private NativeExpressAD nativeExpressAD;

    public ExpressGDTNativeAd(SupplierBlockInfo supplierBlockInfo) {
        super(supplierBlockInfo);
    }

    @Override
    protected String getPlatformSDKVersion() {
        return "4.211.1081";
    }

    @Override
    public void loadAd(Activity activity, AdSlot slot) {
        super.loadAd(activity, slot);
        LogUtil.i(TAG,"Start to load express native ad: AppKey="
                + getThirdPartyAppKey() + "\uff0c TPBlockId=" + getThirdPartyBlockId());
        AdEventListener listener = getAdEventListener();
        // A null slot or an empty app key or block id takes the failure branch with error 4001,
        // before activity is used at all.
        if(slot != null
                && !TextUtils.isEmpty(getThirdPartyAppKey())
                && !TextUtils.isEmpty(getThirdPartyBlockId())){
            //初始化和加载广告
            GDTManager.init(activity.getApplicationContext(),getThirdPartyAppKey());
            // Block id, status 1 and report "03" are set before the SDK request, so they are in
            // place before any SDK callback can arrive.
            setOurBlockId(slot.getBlockId());
            setStatusCode(1);
            reportEvent("03");
            AdSlot.ADSize adSize = slot.getAdSize();
            // A slot without a size falls back to width -1 and height -2, passed to ADSize
            // unchanged.
            if(null == adSize){
                adSize = new AdSlot.ADSize(-1,-2);
            }
            if (null == nativeExpressAD) {
                nativeExpressAD = new NativeExpressAD(activity, new ADSize(adSize.getWidth(), adSize.getHeight()),
                        getThirdPartyBlockId(), new ADListener(listener));
                nativeExpressAD.setVideoOption(new VideoOption.Builder()
                        .setNeedCoverImage(true) //设置封面图
                        .setAutoPlayMuted(true)//设置为静音自动播放
                        .setEnableDetailPage(true)//设置为显示视频详情页
                        .setEnableUserControl(false)
                        .setNeedProgressBar(false)//设置为不显示进度条
                        .setAutoPlayPolicy(0)
                        .build());
                nativeExpressAD.setVideoPlayPolicy(1);
            }
            // Runs on every valid call, including calls that reuse the existing NativeExpressAD.
            nativeExpressAD.loadAD(slot.getAdCount());
        } else {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId="
                    + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (listener != null) {
                listener.onEvent(new AdEvent(2,
                        new AdError(4001,
                                "Invalid arguments.")));
            }
        }
    }

    @Override
    public boolean isSDKIncluded(){
        return GDTAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    /**
     * Called from ExpressGDTNativeAdData.setNativeAdInteractionListener; registering again for the
     * same view replaces the earlier callback.
     */
    void registerInteractionListener(NativeExpressADView view, MGExpressAd.ExpressAdInteractCallback listener) {
        listenerTable.put(view, listener);
    }

    void unregisterInteractionListener(NativeExpressADView view) {
        listenerTable.remove(view);
    }

    /**
     * Translates GDT SDK callbacks into this platform's status codes, report events and caller
     * callbacks.
     */
    class ADListener implements NativeExpressAD.NativeExpressADListener {

        AdEventListener mUserLoadEventListener;

        ADListener(AdEventListener listener) {
            mUserLoadEventListener = listener;
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // Each view is wrapped with this object as both its owner and its AdEventListener. The
            // data is stored before the success event, so the listener can read it; status 3 is
            // set only after the listener returns.
            if (list != null && !list.isEmpty()) {
                LogUtil.i(TAG, "Express native ads load success : " + list);
                //加载成功，设置缓存数据
                List<ExpressNativeAdData> adDataList = new ArrayList<>();
                for (NativeExpressADView adView : list) {
                    adDataList.add(new ExpressGDTNativeAdData(ExpressGDTNativeAd.this, adView, ExpressGDTNativeAd.this));
                }
                setNativeADData(adDataList);
                setStatusCode(2);
                reportEvent("04");
                if (mUserLoadEventListener != null) {
                    mUserLoadEventListener.onEvent(new AdEvent(1, ExpressGDTNativeAd.this));
                }
                setStatusCode(3);
            } else {
                // A null or empty list counts as a failure with code 1001 even though the SDK
                // reported a load.
                LogUtil.w(TAG, "Load ads failed, method '#onADLoaded' is invoked, but no data return.");
                setStatusCode(4);
                if (mUserLoadEventListener != null) {
                    mUserLoadEventListener.onEvent(new AdEvent(2,
                            new AdError(1001,
                                    "No AD ready.")));
                }
            }
        }

        @Override
        public void onNoAD(com.qq.e.comm.util.AdError adError) {
            LogUtil.w(TAG, "Load ads failed, method '#onADLoaded' is invoked, but no data return.");
            setStatusCode(4);
            if (mUserLoadEventListener != null) {
                // The SDK code and message are joined with a colon, e.g. code 12 with message "x"
                // becomes "12:x".
                mUserLoadEventListener.onEvent(new AdEvent(2,
                        new AdError(1001,
                                adError.getErrorCode() + ":"  + adError.getErrorMsg())));
            }
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            LogUtil.w(TAG, "Render ads failed...");
            Log.e("tag_valretix","[ValretixExpressNativeAd] Show error : AD template rendering failed.");
            // A failed render of a single view sets the status for the whole platform object to 4.
            setStatusCode(4);
            MGExpressAd.ExpressAdInteractCallback userAdListener
                    = listenerTable.get(nativeExpressADView);
            if (userAdListener != null) {
                userAdListener.onRenderFailed(1003,"Show error : AD template rendering failed.");
            }
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "Render ads success...");
            MGExpressAd.ExpressAdInteractCallback userAdListener
                    = listenerTable.get(nativeExpressADView);
            if (userAdListener != null) {
                userAdListener.onRender();
            }
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "Display ads success...");
            // The report is sent before the lookup, so it fires even when no callback is
            // registered for the view.
            reportEvent("05");
            MGExpressAd.ExpressAdInteractCallback userAdListener
                    = listenerTable.get(nativeExpressADView);
            if (userAdListener != null) {
                userAdListener.onShow();
            }
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "Click ads success...");
            reportEvent("06");
            MGExpressAd.ExpressAdInteractCallback userAdListener
                    = listenerTable.get(nativeExpressADView);
            if (userAdListener != null) {
                userAdListener.onClick();
            }
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "Close ads success...");
            reportEvent("07");
            MGExpressAd.ExpressAdInteractCallback userAdListener
                    = listenerTable.get(nativeExpressADView);
            if (userAdListener != null) {
                userAdListener.onClose();
            }
        }

        /**
         * Leaving the app and overlay open or close events are received but not forwarded.
         */
        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

        }
    }

}
