/*
 * Stand-in for the Toutiao (Pangle) SDK's TTBannerAd: a banner whose view reports onAdShow when attached
 * and whose dislike (close) view shows once a dislike callback is set.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTBannerAd {

    View getBannerView();

    void setSlideIntervalTime(int interval);

    void setBannerInteractionListener(AdInteractionListener listener);

    void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
