/*
 * Adapts an ad network NativeAdData to the NativeData interface. All content getters delegate
 * directly to the wrapped object. bindAdToView sends event 3 to the AdEventListener, binds the
 * real ad, and wraps the caller's listener. The wrapper maps show to event 4 plus onShow, click to
 * event 5 plus onClick, and error to event -1 with an AdError plus onShowFailed. Caller callbacks
 * go through the base helpers and so run on the main thread, while AdEventListener calls run on
 * whatever thread the wrapped ad calls back on.
 */
package com.valretix.platform.nativead;

import android.graphics.Bitmap;
import android.view.View;

import com.valretix.ads.api.AdError;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.adx.api.nativead.NativeAdData;
import com.valretix.adx.api.nativead.NativeAdInteractionListener;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGNativeAd;

import java.util.List;

/**
 * 自定义广告对象
 */
class MGNativeData extends AbstractNativeData {

    /**
     * Every getter and the bind call dereference this, so it must not be null.
     */
    private NativeAdData mRealNativeAdData;

    /**
     * May be null; each event send is guarded.
     */
    private AdEventListener mAdEventListener;

    MGNativeData(NativeAdData adData, AdEventListener adEventListener) {
        mRealNativeAdData = adData;
        mAdEventListener = adEventListener;
    }

    @Override
    public List<String> getImageUrlList() {
        return mRealNativeAdData.getImageUrlList();
    }

    @Override
    public String getImageUrl() {
        return mRealNativeAdData.getImageUrl();
    }

    @Override
    public String getIconUrl() {
        return mRealNativeAdData.getIconUrl();
    }

    @Override
    public String getTitle() {
        return mRealNativeAdData.getTitle();
    }

    @Override
    public String getDescription() {
        return mRealNativeAdData.getDescription();
    }

    @Override
    public String getActionText() {
        return mRealNativeAdData.getActionText();
    }

    @Override
    public Bitmap getAdLogo() {
        return mRealNativeAdData.getAdLogo();
    }

    @Override
    public int getAdType() {
        return mRealNativeAdData.getAdType();
    }

    @Override
    public void bindAdToView(final NativeAdContainer adContainer, final List<View> clickViewList,
                             final List<View> creativeViewList, final MGNativeAd.NativeAdInteractCallback interactionListener) {
        if (mAdEventListener != null) {
            // Sent before binding, so event 3 is reported even if the wrapped ad later reports an
            // error.
            mAdEventListener.onEvent(new AdEvent(3, this));
        }
        mRealNativeAdData.bindAdToView(adContainer, clickViewList, creativeViewList,
                new NativeAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtil.i("ValretixAds_MGFixedNativeAdData", "\u5f00\u59cb\u5c55\u793a\uff01");
                        if (mAdEventListener != null) {
                            // MGNativeData.this passes this adapter as the event source, not the
                            // anonymous listener.
                            mAdEventListener.onEvent(new AdEvent(4, MGNativeData.this));
                        }
                        callShowAdCallback(interactionListener);
                    }

                    @Override
                    public void onAdClick() {
                        LogUtil.i("ValretixAds_MGFixedNativeAdData", "\u70b9\u51fb\u4e86\u5e7f\u544a\uff01");
                        if (mAdEventListener != null) {
                            mAdEventListener.onEvent(new AdEvent(5, MGNativeData.this));
                        }
                        callClickAdCallback(interactionListener);
                    }

                    @Override
                    public void onAdError(int code, String msg) {
                        LogUtil.i("ValretixAds_MGFixedNativeAdData", "\u51fa\u9519\u4e86\uff01");
                        if (mAdEventListener != null) {
                            mAdEventListener.onEvent(new AdEvent(-1, MGNativeData.this,
                                    new AdError(code, msg)));
                        }
                        // A separate AdError is built for the caller, so the event and the
                        // callback do not share one instance.
                        callErrorCallback(interactionListener, new AdError(code, msg));
                    }
                });
    }
}
