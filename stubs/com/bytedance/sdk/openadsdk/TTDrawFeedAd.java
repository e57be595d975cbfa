/*
 * Stand-in for the Toutiao (Pangle) SDK's TTDrawFeedAd: a full-screen vertical video feed ad.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTDrawFeedAd extends TTFeedAd {

    void setActivityForDownloadApp(Activity activity);

    /** When true, a click on the video view (pausing or resuming it) fires DrawVideoListener.onClick. */
    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setDrawVideoListener(DrawVideoListener listener);

    interface DrawVideoListener {
        void onClickRetry();

        void onClick();
    }
}
