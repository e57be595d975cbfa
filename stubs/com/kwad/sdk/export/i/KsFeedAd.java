/*
 * Stand-in for the Kuaishou SDK's express feed ad (com.kwad.sdk.export.i.KsFeedAd): the SDK renders its view.
 */
package com.kwad.sdk.export.i;

import android.content.Context;
import android.view.View;

public interface KsFeedAd {

    void setAdInteractionListener(AdInteractionListener listener);

    void setVideoSoundEnable(boolean enable);

    View getFeedView(Context context);

    interface AdInteractionListener {
        void onAdShow();

        void onDislikeClicked();

        void onAdClicked();
    }
}
