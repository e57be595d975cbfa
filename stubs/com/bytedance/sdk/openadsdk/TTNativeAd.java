/*
 * Stand-in for the Toutiao (Pangle) SDK's TTNativeAd: a self-rendered ad's data and its view binding.
 */
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {

    String getTitle();

    String getDescription();

    TTImage getIcon();

    List<TTImage> getImageList();

    String getButtonText();

    /** 2 or 3 landing page, 4 app download, 5 phone call. */
    int getInteractionType();

    /** 2 small image, 3 large image, 4 image group, 5 video. */
    int getImageMode();

    Bitmap getAdLogo();

    /** The ad's video view, or null when the ad has no video. */
    View getAdView();

    /**
     * Binds the ad to the app's views: a click on one of clickViews fires onAdClicked, one on creativeViews
     * onAdCreativeClick, and each time the container is attached to a window onAdShow.
     */
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
