/*
 * Stand-in for the QYS SDK's native express ad (com.quys.libs.open.QYNativeAd): loads as QYAd says; a show adds
 * the SDK-rendered ad to the container given.
 */
package com.quys.libs.open;

import android.app.Activity;
import android.view.ViewGroup;

public class QYNativeAd extends QYAd {

    public QYNativeAd(Activity activity, String mediaId, String positionId, QYNativeListener listener) {
        super("native ad", activity, mediaId, positionId, listener);
    }

    public void showAd(ViewGroup container) {
        show(container, false);
    }
}
