/*
 * Baidu banner adapter, registered under key Baidu and type Banner. load() checks the app key and
 * block id, creates the listener once and reports lifecycle 10. It then builds a fresh AdView on
 * the main thread inside a hidden BAVContainer attached to the activity's content root. The first
 * onAdReady per load reports 11, which is the status show() requires. show() moves the container
 * into the caller's view, sizes the banner from the width and reports 13 on the first show after a
 * load. The SDK close, the container close button and onDestroy all go through closeBannerAd,
 * which destroys the view and reports 16. The flags are volatile because SDK callbacks and the
 * main thread both read and write them.
 */
package com.valretix.room_baidu.platform.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.AdSize;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.platform.banner.BAVContainer;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.platform.banner.ICloseListener;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

@IChannel(key = "Baidu", type = "Banner")
public class BaiduBanner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_BaiduBanner";
    private AdView mBannerView;
    private BAVContainer mAdContainer;
    private WeakReference<Activity> curActivity;
    /**
     * Reset on every load, so show() reports 13 at most once per loaded banner.
     */
    private volatile boolean firstShowAd = true;
    /**
     * Lets only the first onAdReady after a load report 11; later ready callbacks just clear the
     * container.
     */
    private volatile boolean inPreloadProcess = true;
    /**
     * onAdShow reports 13 only after show() has run; failure and close clear it.
     */
    private volatile boolean inShowingProcess = false;
    private AdViewListener mAdListener;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void load(@NonNull final Activity activity) {
        if (!TextUtils.isEmpty(getThirdAppKey())
                && !TextUtils.isEmpty(getThirdBlockId())) {
            // Created once and reused by every later AdView, so its callbacks always refer to the
            // current mBannerView and container.
            if (mAdListener == null) {
                mAdListener = new AdViewListener() {
                    /**
                     * AdView广告位加载完毕，首次回调时标记为加载成功
                     */
                    @Override
                    public void onAdReady(AdView adView) {
                        LogUtil.d(TAG, "Load ad success.");
                        try {
                            // Removes the preloaded banner from the hidden container; show() adds
                            // it back with its final size.
                            mAdContainer.removeAllViews();
                        } catch (Throwable throwable) {
                            LogUtil.e(TAG, "Failed to remove BannerView form activity root view.");
                        }
                        if (inPreloadProcess) {
                            inPreloadProcess = false;
                            refreshLifeCycle(11);
                        }
                    }

                    @Override
                    public void onAdShow(JSONObject jsonObject) {
                        LogUtil.d(TAG, "The ad on show.");
                        LogUtil.e(TAG, "BaiduBannerView width: " + mBannerView.getWidth() + ", height: " + mBannerView.getHeight());
                        if (inShowingProcess) {
                            LogUtil.d(TAG, "Display ad success.");
                            refreshLifeCycle(13);
                        }
                    }

                    @Override
                    public void onAdClick(JSONObject jsonObject) {
                        LogUtil.d(TAG, "The ad clicked.");
                        reportClick();
                    }

                    /**
                     * 广告加载失败
                     * @param reason 失败原因
                     */
                    @Override
                    public void onAdFailed(String reason) {
                        LogUtil.d(TAG, "Load ad failure: " + reason);
                        inShowingProcess = false;
                        refreshLifeCycle(12);
                    }

                    /**
                     * 此方法单纯回调广告切换事件，无业务逻辑
                     */
                    @Override
                    public void onAdSwitch() {
                        LogUtil.d(TAG, "The ads success switch.");
                    }

                    @Override
                    public void onAdClose(JSONObject info) {
                        LogUtil.d(TAG, "The ad closed.");
                        closeBannerAd();
                    }
                };
            }
            // Reported right away, before the posted view setup runs.
            refreshLifeCycle(10);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BaiDuSDKController.getInstance().init(activity, getThirdAppKey());
                    // Reset before the new view exists, so its first ready callback reports 11
                    // again.
                    inPreloadProcess = true;
                    // The previous banner is detached and destroyed before being replaced.
                    if (mBannerView != null) {
                        mAdContainer.removeView(mBannerView);
                        mBannerView.destroy();
                    }
                    mBannerView = new AdView(activity, AdSize.Banner, getThirdBlockId());
                    mBannerView.setListener(mAdListener);
                    if (mAdContainer == null) {
                        mAdContainer = new BAVContainer(activity);
                    }
                    // The first load creates the reference and attaches the container to this
                    // activity's content root.
                    if (curActivity == null) {
                        curActivity = new WeakReference<>(activity);
                        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mAdContainer);
                    }
                    // When a different activity loads, a new container is built and attached to
                    // that activity instead.
                    if (curActivity != null && curActivity.get() != activity) {
                        mAdContainer = new BAVContainer(activity);
                        curActivity = new WeakReference<>(activity);
                        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mAdContainer);
                    }
                    // 设置全局关闭监听器，当用户手动点击关闭按钮时关闭广告
                    mAdContainer.setOnCloseListener(new ICloseListener() {
                        @Override
                        public void onClosed() {
                            LogUtil.d(TAG, "The ad closed container close.");
                            closeBannerAd();
                        }
                    });
                    mAdContainer.setShowCloseBtn(isShowCloseButton());
                    // Kept invisible so the banner can load in the hierarchy without being seen
                    // until show().
                    mAdContainer.setVisibility(View.INVISIBLE);
                    mAdContainer.addView(mBannerView);
                    firstShowAd = true;
                }
            });
        } else {
            String errorMsg = "NullParams : [" +
                    "appKey=" + getThirdAppKey() +
                    "thirdBlockId=" + getThirdBlockId() +
                    "]";
            LogUtil.w(errorMsg);
            // Reports 12 with the message; no view is created.
            refreshLifeCycle(12, errorMsg);
        }
    }

    private void closeBannerAd() {
        inShowingProcess = false;
        if (mBannerView != null) {
            mAdContainer.removeView(mBannerView);
            mBannerView.destroy();
            // Nulled so show() refuses until the next load builds a view.
            mBannerView = null;
        }
        refreshLifeCycle(16);
    }

    @Override
    public void show(@NonNull final ViewGroup container, @NonNull Activity activity) {
        // Needs status 11 and a live view; otherwise 14 is reported at once on the calling thread.
        if (getStatus() == 11 && mBannerView != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.d(TAG, "call baiduBanner to show ");
                        // Clears the banner from the container so it can be re-added with new
                        // layout params.
                        mAdContainer.removeAllViews();
                        // Detaches the container from its current parent, such as the activity
                        // root or an earlier caller container.
                        if (mAdContainer.getParent() != null) {
                            ((ViewGroup) mAdContainer.getParent()).removeView(mAdContainer);
                        }
                        container.setVisibility(View.VISIBLE);
                        container.removeAllViews();
                        container.addView(mAdContainer, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // Read when the task runs; a container not laid out yet has width 0, which
                        // gives a 0-height banner.
                        int curWidth = container.getWidth();
                        int curHeight = getBannerHeight(curWidth);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(curWidth, curHeight);
                        params.gravity = Gravity.CENTER;
                        mAdContainer.addView(mBannerView, params);
                        mBannerView.setVisibility(View.VISIBLE);
                        mAdContainer.setVisibility(View.VISIBLE);
                        //== 此程序是用来广告展示的
                        inShowingProcess = true;
                        // Reported on every successful show call, not just the first.
                        reportEvent("14");
                        if (firstShowAd) {
                            LogUtil.d(TAG, "First display of baidu banner ads.");
                            firstShowAd = false;
                            refreshLifeCycle(13);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        inShowingProcess = false;
                        // Any failure while moving views reports 14 and clears the showing flag.
                        refreshLifeCycle(14, "Internal error!");
                    }
                }
            });
        } else {
            LogUtil.w(TAG, "AD is no ready, but call show()");
            refreshLifeCycle(14, "AD is no ready, but call show()");
        }
    }

    private int getBannerHeight(int width) {
        // Height is 3/20 of width with integer division: 720 gives 2160 / 20 = 108, and 100 gives
        // 300 / 20 = 15.
        return width * 3 / 20;
    }

    @Override
    public String getDspName() {
        return "Baidu";
    }

    @Override
    public String getDspVersion() {
        return "5.85";
    }


    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "The ad closed detach from window ");
        // Destroying the adapter uses the same close path, so it also reports 16.
        closeBannerAd();
    }

    @Override
    public boolean isSDKIncluded() {
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }
}
