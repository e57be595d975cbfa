/*
 * Stand-in for the XinYi SDK's ad listener (com.xy.sdk.Listener).
 */
package com.xy.sdk;

public interface Listener {

    void onRendered();

    void onImpressionFinished();

    void onImpressionFailed();

    void onImpressionReceivedError(int errorCode, String errorMessage);

    void onLoaded();

    void onFailedToLoad(Exception e);

    void onOpened();

    void onClicked();

    void onLeftApplication();

    void onClosed();
}
