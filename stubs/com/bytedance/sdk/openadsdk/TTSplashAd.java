/*
 * Stand-in for the Toutiao (Pangle) SDK's TTSplashAd: a splash ad. Its view reports onAdShow when attached;
 * unless setNotAllowSdkCountdown was called it has its own skip view (onAdSkip) and ends by itself after
 * its display time (onAdTimeOver).
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {

    void setSplashInteractionListener(AdInteractionListener listener);

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    void setNotAllowSdkCountdown();

    View getSplashView();

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
