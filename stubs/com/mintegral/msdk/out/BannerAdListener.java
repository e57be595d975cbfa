/*
 * Stand-in for the Mintegral SDK's banner listener (com.mintegral.msdk.out.BannerAdListener), names as the SDK has them.
 */
package com.mintegral.msdk.out;

public interface BannerAdListener {

    void onLoadFailed(String message);

    void onLoadSuccessed();

    void onLogImpression();

    void onClick();

    void onLeaveApp();

    void showFullScreen();

    void closeFullScreen();

    void onCloseBanner();
}
