/*
 * Loads a Uniplay banner ad in the background by adding a hidden container to the activity's
 * content root, then moves that container into a caller-supplied ViewGroup when show() is called.
 * load() must run first. It builds the SDK listener once and posts the view creation to the main
 * thread. The first onAdShow after a load counts as the end of preload: it detaches the hidden
 * container and sets status 11, which show() requires. The shared flag preloadCompleted separates
 * that hidden first display from later ones, and closeBannerAd releases the ad view when the
 * container leaves its window.
 */
package com.valretix.room_uniplay.platform.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.platform.banner.BAVContainer;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.platform.banner.IWindowStatusListener;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_uniplay.platform.thirdparty.UniplayAdHolder;
import com.uniplay.adsdk.AdBannerListener;

import java.util.concurrent.TimeUnit;

@IChannel(
        key = "Uniplay",
        type = "Banner"
)
public class UniplayBanner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_UniplayBanner";

    private volatile boolean firstShowAd = true;
    private volatile boolean inPreloadProcess = true;
    private volatile boolean inShowingProcess = false;
    /**
     * Reset to false by every load() and set true by the first onAdShow, so it decides whether
     * onAdShow and onAdError treat an event as part of the hidden preload; volatile so a write on
     * one thread is seen by reads on others.
     */
    private volatile boolean preloadCompleted = false;

    /**
     * Bound to the main looper, so view creation in load() and view moves in show() run on the UI
     * thread whichever thread calls them.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private com.uniplay.adsdk.AdView mBannerView;
    /**
     * Shared by load, show and the listener; it stays null until the runnable posted by load() has
     * run, so a show() before then fails its null check.
     */
    private BAVContainer mAdContainer;           // 广告容器
    private AdBannerListener mAdListener;


    @Override
    public void load(@NonNull final Activity activity) {
        // Both the app key and block id must be non-empty; otherwise status 12 is set with a
        // message and no view is built.
        if (TextUtils.isEmpty(getThirdAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            String errMsg = "NullParams : [appKey=" + getThirdAppKey()
                    + "thirdBlockId=" + getThirdBlockId() + "]";
            LogUtil.w(errMsg);
            refreshLifeCycle(12, errMsg);
            return;
        }

        // The listener is created once and reused by later loads, so it keeps the activity from
        // the first load() call, and onAdShow always removes the container from that activity's
        // content view.
        if (mAdListener == null) {
            mAdListener = new AdBannerListener() {
                @Override
                public void onAdError(String msg) {
                    LogUtil.d(TAG, "Load ad failure: " + msg);
                    // While still preloading, a failed ad removes the hidden container from
                    // whatever parent holds it; after preload the container stays where show() put
                    // it. Status 12 is set in both cases.
                    if (!preloadCompleted && mAdContainer != null && mAdContainer.getParent() != null) {
                        ((ViewGroup) mAdContainer.getParent()).removeView(mAdContainer);
                    }
                    UniplayBanner.this.refreshLifeCycle(12);
                }

                @Override
                public void onAdClick() {
                    UniplayBanner.this.reportEvent("06");
                    UniplayBanner.this.reportClick();
                }

                @Override
                public void onAdShow(Object info) {
                    // The removal is wrapped in a catch, so a failure there is only logged and the
                    // status still moves to 11, which lets show() proceed.
                    if (!preloadCompleted) {
                        /*
                            设置预加载已经完成，并且从根视图上移除BannerView，
                            重新触发预加载完成声明周期，
                            以实现无感知预加载。
                         */
                        preloadCompleted = true;
                        try {
                            ViewGroup content = activity.findViewById(android.R.id.content);
                            content.removeView(mAdContainer);
                        } catch (Throwable e) {
                            LogUtil.e(TAG, "Failed to remove BannerView form activity root view.");
                        }
                        refreshLifeCycle(11);
                        reportEvent("04");
                    } else {
                        LogUtil.i(TAG, "BannerContainer Width : " + mAdContainer.getWidth());
                        LogUtil.i(TAG, "BannerContainer Height : " + mAdContainer.getHeight());
                        LogUtil.d(TAG, "Load ad success.");
                        reportEvent("05");
                        refreshLifeCycle(13);
                    }
                }
            };
        }

        // The report and status 10 happen at once, before the posted view creation runs, and
        // resetting preloadCompleted makes the next onAdShow count as preload again.
        reportEvent("03");
        preloadCompleted = false;
        refreshLifeCycle(10);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each load builds a new AdView and container; the refresh interval passed here is
                // in seconds, clamped by getRealInterval.
                mBannerView = new com.uniplay.adsdk.AdView(activity,
                        4, getThirdAppKey());
                mBannerView.setAdListener(mAdListener);
                mBannerView.setCLoseBtnBig();
                mBannerView.setRefreshInterval(getRealInterval());
                mAdContainer = new BAVContainer(activity);
                // INVISIBLE rather than GONE, so the container still takes part in layout in the
                // content root while the user cannot see it.
                mAdContainer.setVisibility(View.INVISIBLE);
                mAdContainer.addView(mBannerView);
                mAdContainer.setWindowStatusListener(new IWindowStatusListener() {
                    @Override
                    public void onWindowFocusChanged(boolean hasWindowFocus) {

                    }

                    @Override
                    public void onAttachToWindow() {
                        LogUtil.i(TAG, "The banner ad view is attached to window.");
                    }

                    @Override
                    public void onDetachFromWindow() {
                        LogUtil.i(TAG, "The banner ad view is detached from window: " + mBannerView);
                        // 窗体不可见，销毁广告
                        closeBannerAd();
                    }
                });

                // 往根视图添加BannerContainer，促使ad view初始化布局
                ViewGroup content = activity.findViewById(android.R.id.content);
                content.addView(mAdContainer);
            }
        });
    }

    /**
     * Status 16 is set only while an ad view exists, but event "07" is reported and the reference
     * cleared on every call, so a second call reports again without changing status.
     */
    private void closeBannerAd() {
        // 窗体不可见，销毁广告
        if (mBannerView != null) {
            mAdContainer.removeAllViews();
            refreshLifeCycle(16);
        }
        reportEvent("07");
        mBannerView = null;
    }

    @Override
    protected int getRealInterval() {
        // Milliseconds are truncated to whole seconds and clamped to 5..120: 3000 ms gives 3 and
        // becomes 5, 30500 ms gives 30, and 200000 ms gives 200 and becomes 120.
        int delaySeconds = (int) TimeUnit.MILLISECONDS.toSeconds(getExtraParams().getInterval());
        if (delaySeconds < 5) {
            delaySeconds = 5;
        } else if (delaySeconds > 120) {
            delaySeconds = 120;
        }
        return delaySeconds;
    }

    @Override
    public void show(@NonNull final ViewGroup container, @NonNull final Activity activity) {
        // Requires status 11, which only the preload's onAdShow sets, plus a built container;
        // otherwise status 14 is set and nothing is posted.
        if (getStatus() != 11 || mAdContainer == null) {
            LogUtil.w(TAG, "AD is no ready, but call show()");
            refreshLifeCycle(14, "AD is no ready, but call show()");
            return;
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A View can have only one parent, so the container must leave the content
                    // root or an earlier host before addView below; any error here is ignored.
                    if (mAdContainer != null && mAdContainer.getParent() != null) {
                        // 将自身从当前父容器移除
                        ((ViewGroup) mAdContainer.getParent()).removeView(mAdContainer);
                    }
                } catch (Throwable e) {
                    // ignore
                }

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mAdContainer.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
                // The host is emptied so the banner container is its only child, sized to wrap its
                // content.
                container.removeAllViews();
                container.addView(mAdContainer, layoutParams);
                reportEvent("14");
            }
        });
    }

    @Override
    public String getDspName() {
        return "Uniplay";
    }

    @Override
    public String getDspVersion() {
        return "6.1.9";
    }

    @Override
    public boolean isSDKIncluded() {
        return UniplayAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }
}
