/*
 * Stand-in for the Baidu SDK's NativeResponse: one native ad's data; the app reports impressions and
 * clicks through it, or registers a view that does so.
 */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface NativeResponse {

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    boolean isDownloadApp();

    MaterialType getMaterialType();

    void recordImpression(View view);

    void handleClick(View view);

    /** Whether the ad can still be shown and clicked (it has not expired). */
    boolean isAdAvailable(Context context);

    /** A click on the view handles the click and fires onAdClick; its attach records the impression (once). */
    void registerViewForInteraction(View view, AdInteractionListener listener);

    enum MaterialType {
        NORMAL,
        VIDEO
    }

    interface AdInteractionListener {
        void onAdClick();

        void onADExposed();

        void onADStatusChanged();
    }
}
