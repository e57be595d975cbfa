/*
 * Stand-in for the Toutiao (Pangle) SDK's TTNativeExpressAd: an ad the SDK renders itself (banner,
 * interstitial, draw feed or native template).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import java.util.Map;

public interface TTNativeExpressAd {

    /** Renders the ad; onRenderSuccess follows with the ad view and its size in dp. */
    void render();

    View getExpressAdView();

    void destroy();

    int getImageMode();

    int getInteractionType();

    /** Extra data of the ad; "request_id" names the load it came from. */
    Map<String, Object> getMediaExtraInfo();

    /** An {@link AdInteractionListener} also gets onAdDismiss when an interstitial is closed. */
    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setVideoAdListener(ExpressVideoAdListener listener);

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void setDownloadListener(TTAppDownloadListener listener);

    void setSlideIntervalTime(int intervalMs);

    void showInteractionExpressAd(Activity activity);

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
