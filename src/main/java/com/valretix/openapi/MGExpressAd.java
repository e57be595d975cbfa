package com.valretix.openapi;

/**
 * Express (template) ads.
 */
public interface MGExpressAd {

    /**
     * Events of one express ad view.
     */
    interface ExpressAdInteractCallback {

        void onClick();

        void onShow();

        void onClose();

        /**
         * The view is rendered and can be shown.
         */
        void onRender();

        void onRenderFailed(int code, String msg);

        void onShowFailed(int code, String msg);
    }
}
