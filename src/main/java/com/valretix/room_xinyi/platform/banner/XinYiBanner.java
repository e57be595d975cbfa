/*
 * Adapts the XinYi SDK banner to BaseBannerPlatform under key "XinYi" and type "Banner". load
 * makes no ad request: on the UI thread it initialises XinYiSDKController, sizes the banner to the
 * screen width and moves the lifecycle to 11. show, accepted only in that state, builds a fresh
 * SDK view inside a new RelativeLayout, starts the real ad load with the third-party block id and
 * attaches the layout to the caller's container. ProxyListener then turns SDK impression, click,
 * close and error callbacks into reports and lifecycle codes.
 */
package com.valretix.room_xinyi.platform.banner;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.ScreenUtil;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_xinyi.platform.thirdparty.XinYiSDKController;
import com.xy.sdk.Listener;
import com.xy.sdk.Size;
import com.xy.sdk.VideoController;
import com.xy.sdk.VideoListener;
import com.xy.sdk.View;

import java.lang.ref.WeakReference;

/**
 *
 * XinYi Banner
 * */
@IChannel(key = "XinYi",type = "Banner")
public class XinYiBanner extends BaseBannerPlatform {


    private static final String TAG = "ValretixAds_XinYiBanner";

    private int mBannerWidth;
    private int mBannerHeight;

    /**
     * Current SDK banner view; show destroys the previous one before creating its replacement.
     */
    private com.xy.sdk.View mView = null;

    private static final int DEFAULT_WIDTH = 640;

    private static final int DEFAULT_HEIGHT = 100;

    private WeakReference<Activity> mActivity;

    private RelativeLayout container = null ;

    ProxyListener mProxyListener;

    private View lastContainer = null;

    @Override
    public void load(@NonNull final Activity activity) {
        LogUtil.d(TAG, "load: " + getThirdBlockId());
        // A missing block id or a null activity ends the load at lifecycle 12, with the id in the
        // message, and nothing is posted to the UI thread.
        if(TextUtils.isEmpty(getThirdBlockId()) || activity == null){
            String log = "NullParams : [thirdBlockId=" + getThirdBlockId()+"]";
            LogUtil.w(log);
            refreshLifeCycle(12, log);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = activity.getApplicationContext();
                XinYiSDKController.getInstance(activity.getApplicationContext()).init();

                reportEvent("03");

                /**
                 * 正在初始化
                 */
                refreshLifeCycle(10);

                mBannerWidth = ScreenUtil.getScreenWidth(context);
                // Height keeps a 6.4:1 ratio, the same as DEFAULT_WIDTH to DEFAULT_HEIGHT
                // (640/100). For example, a 1080-pixel-wide screen gives 1080 / 6.4 = 168.75,
                // truncated to 168.
                mBannerHeight =  (int)(mBannerWidth / 6.4f );

                reportEvent("04");

                // Ready state that show checks for; within this runnable the steps run in the
                // order report 03, lifecycle 10, report 04, lifecycle 11.
                refreshLifeCycle(11);
            }
        });

    }

    @Override
    public void show(@NonNull final ViewGroup contains,  @NonNull final Activity activity) {
        LogUtil.d(TAG, "show: " + getThirdBlockId());

        // Status 11 is only set inside load's runnable, so show must come after that runnable has
        // run; any other state ends at lifecycle 14 with nothing added to the screen.
        if (getStatus() != 11) {
            String log = "AD is no ready, but call show";
            LogUtil.w(TAG, log);
            refreshLifeCycle(14, log);
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reportEvent("14");

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mBannerWidth, mBannerHeight);

                // A new layout is created on every show and added to contains only at the end,
                // after the SDK view inside it has started loading.
                container = new RelativeLayout(activity);
                container.setLayoutParams(layoutParams);

                if(mView != null) {
                    mView.destroy();
                    mView = null;
                }

                mView = new com.xy.sdk.View(activity);

                mProxyListener = new ProxyListener();

                // The same ProxyListener is also registered below as the video listener, so banner
                // and video events go through one set of handlers.
                mView.setListener(mProxyListener);

                mView.setSize(new Size(mBannerWidth,mBannerHeight));
                mView.getVideoController().setVideoListener(mProxyListener);

                container.addView(mView, mBannerWidth, mBannerHeight);

                mView.load(getThirdBlockId());

                contains.addView(container);
            }
        });

    }

    /**
     * Only impression finished, impression error, load failure, click, close and video error
     * change the lifecycle or send reports; the other callbacks just log or do nothing.
     */
    private class ProxyListener implements Listener, VideoListener {

        @Override
        public void onRendered() {
            LogUtil.d(TAG, "onRendered: ");
        }

        @Override
        public void onImpressionFinished() {
            LogUtil.d(TAG, "onImpressionFinished: ");
            reportEvent("05");
            refreshLifeCycle(13);
        }

        @Override
        public void onImpressionFailed() {

        }

        @Override
        public void onImpressionReceivedError(int errorCode, String errorMessage) {
            LogUtil.d(TAG, "onImpressionReceivedError: ");
            // The message joins code and text; for example, code 3 with "timeout" gives "3 --
            // timeout".
            refreshLifeCycle(14, errorCode + " -- " + errorMessage);
        }

        @Override
        public void onLoaded() {
            LogUtil.d(TAG, "onLoaded: ");
        }

        @Override
        public void onFailedToLoad(Exception e) {
            LogUtil.w(TAG, "onError" + e.getMessage());
            // A load failure after show ends at the same lifecycle 12 as a failed parameter check
            // in load.
            refreshLifeCycle(12, e.getMessage());
        }

        @Override
        public void onOpened() {
            LogUtil.d(TAG, "onOpened: ");
        }

        @Override
        public void onClicked() {
            LogUtil.d(TAG, "onClicked: ");
            reportEvent("06");
            // Sends the click report first, then the inherited click notification.
            reportClick();
        }

        @Override
        public void onLeftApplication() {
            LogUtil.d(TAG, "onLeftApplication: ");
        }

        @Override
        public void onClosed() {
            LogUtil.d(TAG, "onClosed: ");
            reportEvent("07");
            refreshLifeCycle(16);
        }

        @Override
        public void onVideoLoad(VideoController.Metadata metadata) {
            LogUtil.d(TAG, "onVideoLoad: ");
        }

        @Override
        public void onVideoStart() {
            LogUtil.d(TAG, "onVideoStart: ");
        }

        @Override
        public void onVideoPlay() {
            LogUtil.d(TAG, "onVideoPlay: ");
        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onVideoEnd() {
            LogUtil.d(TAG, "onVideoEnd: ");
        }

        @Override
        public void onVideoBreak() {

        }

        @Override
        public void onVideoVolumeChange(double from, boolean isMuted) {

        }

        @Override
        public void onVideoTimeUpdate(double position, double duration) {

        }

        @Override
        public void onVideoError() {
            LogUtil.d(TAG, "onVideoError: ");
            // Video playback errors are treated as load failures, with a fixed message because the
            // callback carries no details.
            refreshLifeCycle(12, "unknown error when play video ad");
        }
    }

    @Override
    public String getDspName() {
        return "XinYi";
    }

    @Override
    public String getDspVersion() {
        return "2.2.0";
    }

    @Override
    public boolean isSDKIncluded() {
        // Always true; unlike the Uniplay channel, no class or asset detection is done here.
        return true;
    }
}
