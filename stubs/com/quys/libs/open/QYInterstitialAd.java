/*
 * Stand-in for the QYS SDK's interstitial (com.quys.libs.open.QYInterstitialAd): loads as QYAd says; a show adds
 * the ad over the activity, once per load.
 */
package com.quys.libs.open;

import android.app.Activity;
import android.view.ViewGroup;

public class QYInterstitialAd extends QYAd {

    public QYInterstitialAd(Activity activity, String mediaId, String positionId, QYInterstitialListener listener) {
        super("interstitial", activity, mediaId, positionId, listener);
    }

    public void showAd() {
        show(activity.isFinishing() ? null : (ViewGroup) activity.findViewById(android.R.id.content), true);
    }
}
