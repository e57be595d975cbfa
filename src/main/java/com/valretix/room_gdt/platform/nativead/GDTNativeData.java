/*
 * Wraps one NativeUnifiedADData from the GDT SDK behind the AbstractNativeData interface. The
 * getters forward to it, with fallback values when it is null, and getAdType translates its
 * pattern type into this SDK's numbering. bindAdToView checks the host container, makes sure its
 * content sits inside a GDT NativeAdContainer and binds the ad there. It then relays SDK exposure,
 * click and error events to the AdEventListener as AdEvent codes 4, 5 and -1 and also to the
 * caller's interaction callback.
 */
package com.valretix.room_gdt.platform.nativead;

import android.graphics.Bitmap;
import android.view.View;

import com.valretix.ads.api.AdError;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGNativeAd;
import com.valretix.platform.nativead.AbstractNativeData;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

/**
 * 处理GDT的原生广告数据
 */
class GDTNativeData extends AbstractNativeData {

    /**
     * May be null; every getter and bindAdToView check it before use.
     */
    private NativeUnifiedADData mRealADData;
    /**
     * Optional; each use is guarded, so events are simply not sent when it is null.
     */
    private AdEventListener eventListener;

    GDTNativeData(AdEventListener eventListener, NativeUnifiedADData adData) {
        this.eventListener = eventListener;
        mRealADData = adData;
    }

    NativeUnifiedADData getRealAdData() {
        return mRealADData;
    }

    @Override
    public List<String> getImageUrlList() {
        // Returns null when there is no ad, unlike the string getters, which return an empty
        // string.
        return mRealADData == null ? null : mRealADData.getImgList();
    }

    @Override
    public String getImageUrl() {
        return mRealADData == null ? "" : mRealADData.getImgUrl();
    }

    @Override
    public String getIconUrl() {
        return mRealADData == null ? "" : mRealADData.getIconUrl();
    }

    @Override
    public String getTitle() {
        return mRealADData == null ? "" : mRealADData.getTitle();
    }

    @Override
    public String getDescription() {
        return mRealADData == null ? "" : mRealADData.getDesc();
    }

    @Override
    public String getActionText() {
        // Fixed label, not taken from the ad data.
        return "查看详情";
    }

    @Override
    public Bitmap getAdLogo() {
        // No logo bitmap is supplied.
        return null;
    }

    @Override
    public int getAdType() {
        // Maps GDT pattern types 1, 2, 3 and 4 to 2, 4, 3 and 1; for example pattern 4 yields 1,
        // and a missing ad or any other pattern yields 0.
        if (mRealADData == null) {
            return 0;
        }
        // GDT广告样式 -> 本SDK的广告类型
        switch (mRealADData.getAdPatternType()) {
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 3;
            case 4:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void bindAdToView(NativeAdContainer container, List<View> clickViews,
                             List<View> creativeViews, final MGNativeAd.NativeAdInteractCallback interactionListener) {
        // Three checks run in order: a visible container, at least one child, then ad data
        // present. Each failure sends an AdEvent -1 to the listener and the same error to the
        // interaction callback, then returns without binding.
        if (container == null || !container.isShown()) {
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(-1, this,
                        new AdError(4001, "Native ads view container is null or invisible.")));
            }
            callErrorCallback(interactionListener,
                    new AdError(4001, "Native ads view container is null or invisible."));
            return;
        }
        if (container.getChildCount() <= 0) {
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(-1, this,
                        new AdError(4001, "The ads view container has not children.")));
            }
            callErrorCallback(interactionListener,
                    new AdError(4001, "The ads view container has not children."));
            return;
        }
        if (mRealADData == null) {
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(-1, this,
                        new AdError(-1, "Unknown error!")));
            }
            callErrorCallback(interactionListener,
                    new AdError(-1, "Unknown error!"));
            return;
        }
        // Only the first child is inspected; if it is already a GDT container, any other children
        // stay where they are.
        View firstChild = container.getChildAt(0);
        com.qq.e.ads.nativ.widget.NativeAdContainer gdtNativeAdContainer;
        if (!isGDTADContainer(firstChild)) {
            LogUtil.d("不是GDTADContainer, 添加...");
            gdtNativeAdContainer = new com.qq.e.ads.nativ.widget.NativeAdContainer(container.getContext());
            // 容器的子视图全部移入广点通容器
            while (container.getChildCount() > 0) {
                // Always takes index 0 and removes it before adding, so children keep their
                // original order and the loop ends when the container is empty; Android refuses to
                // add a view that still has a parent.
                View child = container.getChildAt(0);
                container.removeViewAt(0);
                gdtNativeAdContainer.addView(child);
            }
            // The GDT container becomes the only child of the host container.
            container.addView(gdtNativeAdContainer);
        } else {
            LogUtil.d("已经是GDTADContainer, 不进行操作...");
            gdtNativeAdContainer = (com.qq.e.ads.nativ.widget.NativeAdContainer) firstChild;
        }
        // Adds to the caller's own list; when clickViews is null, creativeViews are ignored and
        // null is passed on as the click list.
        if (clickViews != null) {
            clickViews.add(gdtNativeAdContainer);
            if (creativeViews != null) {
                clickViews.addAll(creativeViews);
            }
        }
        if (eventListener != null) {
            // Event 3 is sent before the SDK binding, so it fires even if no exposure follows.
            eventListener.onEvent(new AdEvent(3, GDTNativeData.this));
        }
        mRealADData.bindAdToView(container.getContext(), gdtNativeAdContainer, null, clickViews);
        // The SDK event listener is attached only after bindAdToView has run.
        mRealADData.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADExposed() {
                LogUtil.i(TAG, "开始展示！");
                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(4, GDTNativeData.this));
                }
                callShowAdCallback(interactionListener);
            }

            @Override
            public void onADClicked() {
                LogUtil.i(TAG, "点击了广告！");
                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(5, GDTNativeData.this));
                }
                callClickAdCallback(interactionListener);
            }

            @Override
            public void onADError(com.qq.e.comm.util.AdError adError) {
                LogUtil.i(TAG, "出错了！");
                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(-1, GDTNativeData.this,
                            new AdError(adError.getErrorCode(), adError.getErrorMsg())));
                }
                callErrorCallback(interactionListener,
                        new AdError(adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onADStatusChanged() {
                LogUtil.i(TAG, "状态变化！");
                //ignore
            }
        });
    }

    /**
     * Used by the listener callbacks above; being static, its position after them does not matter.
     */
    private static final String TAG = "ValretixAds_FixedGDTNativeAdData";
}
