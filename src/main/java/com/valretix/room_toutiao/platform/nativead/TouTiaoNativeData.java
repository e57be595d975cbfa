/*
 * Wraps one Toutiao feed ad as framework native data. The constructor keeps the URLs of its valid
 * images, and each getter reads from the wrapped ad, falling back to an empty string, null or 0
 * when it is missing. bindAdToView checks the container, adds a logo view and registers the views
 * with the SDK, so that clicks and shows reach both the AdEventListener and the caller's callback.
 */
package com.valretix.room_toutiao.platform.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.valretix.ads.api.AdError;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.common.utils.DensityUtil;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGNativeAd;
import com.valretix.platform.nativead.AbstractNativeData;

import java.util.ArrayList;
import java.util.List;

/**
 * Current class is designed to be Toutiao native data packets
 */
public class TouTiaoNativeData extends AbstractNativeData{

    private AdEventListener eventListener;

    private TTFeedAd mRealADData;

    private List<String> mImageUrlList;

    TouTiaoNativeData(AdEventListener listener, TTFeedAd ttFeedAd) {
        this.eventListener = listener;
        this.mRealADData = ttFeedAd;

        // resolve image url
        if (mRealADData != null) {
            List<TTImage> images = mRealADData.getImageList();
            if (images != null) {
                // The list is created only when the SDK returns images, so getImageUrlList can
                // return null; images that fail isValid are skipped.
                mImageUrlList = new ArrayList<>();
                for (TTImage image : images) {
                    if (image.isValid()) {
                        mImageUrlList.add(image.getImageUrl());
                    }
                }
            }
        }
    }

    @Override
    public List<String> getImageUrlList() {
        return mImageUrlList;
    }

    @Override
    public String getImageUrl() {
        // Returns the first valid image URL, or an empty string when there is none.
        if (mImageUrlList == null || mImageUrlList.size() == 0) {
            return "";
        }
        return mImageUrlList.get(0);
    }

    @Override
    public String getIconUrl() {
        if(mRealADData!= null && mRealADData.getIcon() != null && mRealADData.getIcon().isValid()) {
            return mRealADData.getIcon().getImageUrl();
        }
        return "";
    }

    @Override
    public String getTitle() {
        if (mRealADData == null) {
            return "";
        }
        return mRealADData.getTitle();
    }

    @Override
    public String getDescription() {
        if(mRealADData == null){
            return "";
        }
        return mRealADData.getDescription();
    }

    @Override
    public String getActionText() {
        // The default label is kept for every interaction type except 4 and 5, which each get
        // their own label.
        String action = "查看详情";
        if(mRealADData != null) {
            switch (mRealADData.getInteractionType()) {
                case 4:
                    action = "立即下载";
                    break;
                case 5:
                    action = "拨打电话";
                    break;
            }
        }
        return action;
    }

    @Override
    public Bitmap getAdLogo() {
        if (mRealADData == null) {
            return null;
        }
        return mRealADData.getAdLogo();
    }

    @Override
    public int getAdType() {
        if(mRealADData == null){
            return 0;
        }

        // Maps the SDK image mode to the framework ad type, e.g. mode 3 returns 1 and mode 4
        // returns 3; unlisted modes return 0.
        int mode = mRealADData.getImageMode();
        switch (mode){
            case 2:
                return 2;
            case 3:
                return 1;
            case 4:
                return 3;
            case 5:
                return 4;
            default:
                return 0;
        }
    }

    @Override
    public void bindAdToView(final NativeAdContainer container, final List<View> clickViewList, final List<View> creativeViewList,
                             final MGNativeAd.NativeAdInteractCallback interactionListener) {

        // The container must exist and be shown; otherwise error 4001 is sent to both the event
        // listener and the caller's callback, and nothing is registered.
        if (container == null || !container.isShown()) {
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(-1,
                        this, new AdError(4001, "Native ads view container is null or invisible.")));
            }
            callErrorCallback(interactionListener, new AdError(4001,
                    "Native ads view container is null or invisible."));
            return;
        }

        // An empty container is rejected the same way, since there are no views to show the ad in.
        if (container.getChildCount() <= 0) {
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(-1,
                        this, new AdError(4001, "The ads view container has not children.")));
            }
            callErrorCallback(interactionListener, new AdError(4001,
                    "The ads view container has not children."));
            return;
        }

        if(mRealADData != null) {
            checkRemoveGDTView(container);

            Context context = container.getContext();
            // The logo is a 20dp square converted to pixels and placed in the container's
            // bottom-right corner.
            int size = DensityUtil.dip2px(context, 20f);
            ImageView adLogoImageView = new ImageView(context);
            adLogoImageView.setImageBitmap(mRealADData.getAdLogo());
            FrameLayout.LayoutParams adLogoParams = new FrameLayout.LayoutParams(size, size);
            adLogoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            container.addView(adLogoImageView, adLogoParams);

            if (eventListener != null) {
                // Event 3 is sent once the logo is added, before the views are registered with the
                // SDK.
                eventListener.onEvent(new AdEvent(3, this));
            }

            // Clicks on click views and creative views both send event 5 with the clicked view and
            // call the same click callback.
            mRealADData.registerViewForInteraction(container, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    if (eventListener != null) {
                        eventListener.onEvent(new AdEvent(5, TouTiaoNativeData.this, view));
                    }
                    callClickAdCallback(interactionListener);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (eventListener != null) {
                        eventListener.onEvent(new AdEvent(5, TouTiaoNativeData.this, view));
                    }
                    callClickAdCallback(interactionListener);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (eventListener != null) {
                        eventListener.onEvent(new AdEvent(4, TouTiaoNativeData.this));
                    }
                    callShowAdCallback(interactionListener);
                }
            });
        }else{
            // When no ad is wrapped, only the caller's callback gets the error; the event listener
            // is not told.
            callErrorCallback(interactionListener, new AdError(-1, "Unknown error!"));
        }
    }
}
