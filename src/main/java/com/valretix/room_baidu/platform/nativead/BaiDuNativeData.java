/*
 * Wraps one Baidu NativeResponse as AbstractNativeData and acts as the click listener for the
 * views it is bound to. The getters read from the response and fall back to empty text, null or 0
 * when there is none. bindAdToView checks the container, records the impression with Baidu, fires
 * the show callback and registers this object on the container and on the given views. Clicks on
 * those views reach onClick, which forwards them to Baidu's handleClick.
 */
package com.valretix.room_baidu.platform.nativead;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.valretix.ads.api.AdError;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGNativeAd;
import com.valretix.platform.nativead.AbstractNativeData;

import java.util.List;

/**
 * 百度原生广告数据，包装百度的NativeResponse
 */
class BaiDuNativeData extends AbstractNativeData implements View.OnClickListener {

    private NativeResponse mRealNativeAdData;
    private AdEventListener eventListener;

    private List<View> mClickViewList;
    private List<View> mCreativeViewList;
    private MGNativeAd.NativeAdInteractCallback interactionListener;

    public BaiDuNativeData(AdEventListener eventListener, NativeResponse ad){
        this.eventListener = eventListener;
        this.mRealNativeAdData = ad;
    }

    @Override
    public List<String> getImageUrlList() {
        // A missing response gives null for the image list but an empty string for each
        // single-text getter below.
        if (mRealNativeAdData == null) {
            return null;
        }
        return mRealNativeAdData.getMultiPicUrls();
    }

    @Override
    public String getImageUrl() {
        if (mRealNativeAdData == null) {
            return "";
        }
        return mRealNativeAdData.getImageUrl();
    }

    @Override
    public String getIconUrl() {
        if (mRealNativeAdData == null) {
            return "";
        }
        return mRealNativeAdData.getIconUrl();
    }

    @Override
    public String getTitle() {
        if (mRealNativeAdData == null) {
            return "";
        }
        return mRealNativeAdData.getTitle();
    }

    @Override
    public String getDescription() {
        if (mRealNativeAdData == null) {
            return "";
        }
        return mRealNativeAdData.getDesc();
    }

    @Override
    public String getActionText() {
        if (mRealNativeAdData == null) {
            return "";
        }

        // The label follows whether the response is an app download ad, not any text sent by
        // Baidu.
        return mRealNativeAdData.isDownloadApp() ? "立即下载" : "查看详情";
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public int getAdType() {
        if (mRealNativeAdData == null) {
            return 0;
        }
        NativeResponse.MaterialType materialType = mRealNativeAdData.getMaterialType();
        // Baidu material types map onto the platform's codes: NORMAL gives 1, VIDEO gives 4, and
        // any other type, or no response, gives 0.
        if (NativeResponse.MaterialType.NORMAL.equals(materialType)){
            // 大图或大图+文字
            return 1;
        }else if(NativeResponse.MaterialType.VIDEO.equals(materialType)){
            // 视频
            return 4;
        }
        return 0;
    }

    /**
     * 将广告数据绑定至一个容器中，之后的点击展示等逻辑会使用这个容器
     * @param container The ads view container.
     *                  广告容器，内含媒体控件
     * @param clickViews  设置了onClick监听器的view的集合
     * @param creativeViews 设置了onClick监听器的创意view的集合
     * @param interactionListener 广告事件回调
     */
    @Override
    public void bindAdToView(NativeAdContainer container, List<View> clickViews, List<View> creativeViews,
                             MGNativeAd.NativeAdInteractCallback interactionListener) {
        // 检查容器是否为空或不可见
        if (container == null || !container.isShown()) {
            // A null or hidden container fails with code 4001 on both channels, the AdEvent
            // listener (event -1) and the interaction callback, and nothing is bound.
            if(this.eventListener != null) {
                this.eventListener.onEvent(new AdEvent(-1, this,
                        new AdError(4001,
                                "Native ads view container is null or invisible.")));
            }
            callErrorCallback(interactionListener, new AdError(
                    4001, "Native ads view container is null or invisible."));
            return;
        }
        // 容器中必须有子View
        if (container.getChildCount() <= 0) {
            // A container without children fails the same way, so the ad views must already be
            // added to it before binding.
            if(this.eventListener != null) {
                this.eventListener.onEvent(new AdEvent(-1, this,
                        new AdError(4001,
                                "The ads view container has not children.")));
            }
            callErrorCallback(interactionListener, new AdError(
                    4001, "The ads view container has not children."));
            return;
        }
        if (mRealNativeAdData != null) {
            // Binding continues only with a response, and the steps run in this order: event 3,
            // Baidu's impression record on the container, event 4, then the show callback, so the
            // impression is recorded before the caller hears of the show.
            checkRemoveGDTView(container);
            // 添加监听
            container.setOnClickListener(this);
            // 广告监听参数回调
            if(this.eventListener != null) {
                this.eventListener.onEvent(new AdEvent(3, this));
            }
            // 百度接口上报曝光
            mRealNativeAdData.recordImpression(container);
            // 曝光已记录
            if(this.eventListener != null){
                this.eventListener.onEvent(new AdEvent(4, this));
            }
            // SDK接口广告曝光回调
            callShowAdCallback(interactionListener);

            // SDK接口广告设置点击广告文案区域点击回调
            this.mClickViewList = clickViews;
            // SDK接口广告设置点击广告图片区域点击回调
            this.mCreativeViewList = creativeViews;
            // SDK接口广告设置广告展示回调接口
            this.interactionListener = interactionListener;

            // Null view lists are allowed and skipped; each listed view, like the container, now
            // sends its clicks to onClick, replacing any click listener it had.
            if (clickViews != null) {
                for (View clickView : clickViews) {
                    clickView.setOnClickListener(this);
                }
            }
            if (creativeViews != null) {
                for (View creativeView : creativeViews) {
                    creativeView.setOnClickListener(this);
                }
            }

        } else {
            // Without a response only the interaction callback gets the error; the AdEvent
            // listener is not told in this branch.
            callErrorCallback(interactionListener, new AdError(
                    -1, "Unknown error!"));
        }
    }


    /**
     * 点击事件的回调方法，交给百度的handleClick(view)处理
     * @param v 被点击的view对象
     */
    @Override
    public void onClick(View v) {
        if (mRealNativeAdData != null) {
            // Baidu handles the click on the exact view that was tapped; then event 5 carries that
            // view, and the click callback uses the listener stored at bind time.
            mRealNativeAdData.handleClick(v);
            //代码埋点，点击事件
            if(eventListener != null) {
                eventListener.onEvent(new AdEvent(5, this, v));
            }
            // SDK广告点击事件回调
            callClickAdCallback(interactionListener);
        } else{
            // With no response the click is only logged and reported as an error with code -1, and
            // Baidu is not called.
            LogUtil.e("The ad view is clicked, but the ad data instance is null.");
            if(eventListener != null) {
                eventListener.onEvent(new AdEvent(-1, this, new AdError(
                        -1, "Unknown error!")));
            }
            callErrorCallback(interactionListener, new AdError(
                    -1, "Unknown error!"));
        }
    }
}
