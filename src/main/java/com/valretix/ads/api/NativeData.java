package com.valretix.ads.api;

import android.graphics.Bitmap;
import android.view.View;

import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.openapi.MGNativeAd;

import java.util.List;

/**
 * One loaded fixed native ad, rendered by the app.
 */
public interface NativeData {

    List<String> getImageUrlList();

    String getImageUrl();

    String getIconUrl();

    String getTitle();

    String getDescription();

    String getActionText();

    Bitmap getAdLogo();

    /**
     * @return 0 unknown, 1 large image, 2 small image, 3 group images, 4 video
     */
    int getAdType();

    void bindAdToView(NativeAdContainer container, List<View> clickViews, List<View> creativeViews,
                      MGNativeAd.NativeAdInteractCallback callback);
}
