package com.valretix.openapi;

/**
 * Fixed native ads rendered by the app.
 */
public interface MGNativeAd {

    interface NativeAdInteractCallback {

        void onShow();

        void onClick();

        void onShowFailed(int code, String msg);
    }
}
