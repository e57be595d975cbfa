/*
 * Stand-in for the Kuaishou SDK's native ad (com.kwad.sdk.export.i.KsNativeAd): data the app renders itself.
 */
package com.kwad.sdk.export.i;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.nativead.KsImage;

import java.util.List;

public interface KsNativeAd {

    int getMaterialType();

    List<KsImage> getImageList();

    String getActionDescription();

    String getAdDescription();

    /** 1: an app to download, 2: a web page. */
    int getInteractionType();

    Bitmap getSdkLogo();

    float getAppScore();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }
}
