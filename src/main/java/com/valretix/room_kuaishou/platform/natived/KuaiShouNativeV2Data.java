/*
 * Adapts one KuaiShou native ad to the common native-data interface. The constructor collects the
 * URLs of valid images, and the getters map SDK fields to title, description, action label and
 * logo. When the wrapped ad is null, the getters return "" or null. bindAdToView registers the
 * container with the SDK so that show and click callbacks reach both the platform's event listener
 * and the caller's interaction callback.
 */
package com.valretix.room_kuaishou.platform.natived;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.nativead.KsImage;
import com.valretix.ads.api.AdError;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGNativeAd;
import com.valretix.platform.nativead.AbstractNativeData;

import java.util.ArrayList;
import java.util.List;

public class KuaiShouNativeV2Data extends AbstractNativeData {
    private static final String TAG = "ValretixAds_KuaiShouNativeV2Data";
    /**
     * Receives event type 4 when the ad is shown and type 5 when it is clicked.
     */
    private AdEventListener eventListener;
    private KsNativeAd mRealADData;
    /**
     * Stays null when the ad or its image list is null; otherwise it holds, in list order, only
     * the URLs of images that report valid, and it may be empty.
     */
    private List<String> mImageUrlList;


    KuaiShouNativeV2Data(AdEventListener listener, KsNativeAd ksNativeAd) {
        eventListener = listener;
        mRealADData = ksNativeAd;

        Log.d("xxxx", "KuaiShouNativeV2Data: "+ksNativeAd.getMaterialType());
        if (mRealADData != null) {
            List<KsImage> imageList = mRealADData.getImageList();
            if (imageList != null) {
                mImageUrlList = new ArrayList<>();
                for (KsImage item : imageList) {
                    if (item.isValid()) {
                        mImageUrlList.add(item.getImageUrl());
                    }
                }
            }
        }
    }

    @Override
    public List<String> getImageUrlList() {
        // Can return null, so callers must handle both null and an empty list.
        return mImageUrlList;
    }

    @Override
    public String getImageUrl() {
        // Only the first image is checked: for images [invalid, valid] this returns "" even though
        // a valid one follows.
        if (mRealADData != null && mRealADData.getImageList() != null && !mRealADData.getImageList().isEmpty()) {
            KsImage image = mRealADData.getImageList().get(0);
            if (image != null && image.isValid()) {
                return image.getImageUrl();
            }
        }
        return "";
    }

    @Override
    public String getIconUrl() {
        // Reads the same first image as getImageUrl, so both methods always return the same URL.
        if (mRealADData != null && mRealADData.getImageList() != null && !mRealADData.getImageList().isEmpty()) {
            KsImage image = mRealADData.getImageList().get(0);
            if (image != null && image.isValid()) {
                return image.getImageUrl();
            }
        }
        return "";
    }

    @Override
    public String getTitle() {
        if (mRealADData == null) {
            return "";
        }
        // The title comes from the SDK's action description, while getDescription below uses the
        // ad description.
        return mRealADData.getActionDescription();
    }

    @Override
    public String getDescription() {
        if (mRealADData == null) {
            return "";
        }
        return mRealADData.getAdDescription();
    }

    @Override
    public String getActionText() {
        // The default label covers interaction type 2, any unknown type and a null ad; only type 1
        // selects the download label.
        String action = "查看详情";
        if (mRealADData != null) {
            switch (mRealADData.getInteractionType()) {
                case 1:
                    action = "立即下载";
                    break;
                case 2:
                    action = "查看详情";
                    break;
                default:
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
        return mRealADData.getSdkLogo();
    }

    @Override
    public int getAdType() {
        // Always reports type 0, whatever the SDK's material type is.
        return 0;
    }

    @Override
    public void bindAdToView(NativeAdContainer nativeAdContainer, List<View> clickViewList, List<View> creativeViewList, final MGNativeAd.NativeAdInteractCallback interactionListener) {
        // A null or hidden container is rejected with error 4001, sent to both the event listener
        // and the caller's callback, and nothing is registered.
        if (nativeAdContainer == null || !nativeAdContainer.isShown()) {
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(-1, this,
                        new AdError(4001, "Native ads view container is null or invisible.")));
            }
            callErrorCallback(interactionListener, new AdError(4001, "Native ads view container is null or invisible."));
            return;
        }
        // A container without children is rejected the same way, since it has nothing to display.
        if (nativeAdContainer.getChildCount() <= 0) {
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(-1, this,
                        new AdError(4001, "The ads view container has not children.")));
            }
            callErrorCallback(interactionListener, new AdError(4001, "The ads view container has not children."));
            return;
        }
        List<View> clickViews = new ArrayList<>();
        // The SDK gets a one-element list holding the container as the clickable view.
        clickViews.add(nativeAdContainer);
        if (mRealADData != null) {
            mRealADData.registerViewForInteraction(nativeAdContainer, clickViews, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    LogUtil.d(TAG, "onAdClicked: ");
                    // A click sends event type 5 carrying the clicked view, then notifies the
                    // caller's callback.
                    eventListener.onEvent(new AdEvent(5, KuaiShouNativeV2Data.this, view));
                    callClickAdCallback(interactionListener);
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    LogUtil.d(TAG, "onShow");
                    // A show sends event type 4, then notifies the caller's callback.
                    eventListener.onEvent(new AdEvent(4, KuaiShouNativeV2Data.this));
                    callShowAdCallback(interactionListener);
                }
            });
        } else {
            // With no wrapped ad, only the caller's callback hears about the error; the event
            // listener is not told.
            callErrorCallback(interactionListener, new AdError(-1, "Unknown error!"));
        }

    }
}
