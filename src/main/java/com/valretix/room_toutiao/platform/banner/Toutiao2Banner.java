/*
 * Fetches one express banner from the bytedance open ad SDK, renders it, and attaches the rendered
 * view to a caller's container, reporting progress through the base class's lifecycle and event
 * calls. load checks the keys and sizes the slot. It then posts a runnable to the main thread that
 * gets the shared manager and requests an ad. LoadListener keeps the first ad and starts
 * rendering, and bindAdListener's render callback stores the view and sets status 11. show only
 * proceeds once that status is set and the ad exists, and impression reports are deduplicated per
 * show call by request id.
 */
package com.valretix.room_toutiao.platform.banner;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.common.utils.ScreenUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * Desc: Toutiao channel Toutiao implementation Banner.
 */
@IChannel(key = "Toutiao_V2", type = "Banner")
public class Toutiao2Banner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_" + Toutiao2Banner.class.getSimpleName();

    /**
     * Fallback slot size, used when there are no load params or a requested side is not positive.
     */
    private static final int DEFAULT_WIDTH = 320;
    private static final int DEFAULT_HEIGHT = 50;

    /**
     * Obtained fresh from the shared holder on every load; null means no request is made.
     */
    private TTAdManager mTTAdManager;
    private TTAdNative mTTAdNative;
    /**
     * Current ad; destroyed and replaced when a new load returns ads, and checked by show to
     * confirm readiness.
     */
    private TTNativeExpressAd mTTNativeBannerAd;
    /**
     * Rendered view, written only in onRenderSuccess and attached to the container by show.
     */
    private View mBannerView;
    /**
     * Held weakly so this banner does not keep the activity alive; show installs the dislike
     * callback only while it still resolves.
     */
    private WeakReference<Activity> mActivityRef;
    private int mBannerWidth;
    private int mBannerHeight;
    /**
     * Set just before render is requested; used only to log how long render success or failure
     * took.
     */
    private long startTime;

    /**
     * Request ids already reported as shown since the last show call; show clears it so each new
     * display reports once.
     */
    private Set<String> showEventFilter = new HashSet<>();

    @Override
    public void load(@NonNull final Activity activity) {
        // Both keys must be non-empty; otherwise status 12 is set with the message and no request
        // is made.
        if (TextUtils.isEmpty(getThirdAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            String message = "NullParams : [appKey=" + getThirdAppKey()
                    + "thirdBlockId=" + getThirdBlockId() + "]";
            LogUtil.w(message);
            refreshLifeCycle(12, message);
            return;
        }

        LogUtil.d(TAG, String.format("[Toutiao2] Load banner ad tpAppKey=%s, tpBlockId=%s",
                getThirdAppKey(), getThirdBlockId()));
        mActivityRef = new WeakReference<>(activity);

        final Context context = activity.getApplicationContext();
        // With no load params both sides default. Otherwise a non-positive width becomes 320, and
        // a positive width is capped at screen width, so 500 on a 360-wide screen becomes 360. A
        // non-positive height becomes 50, but a large height is kept as given.
        if (getLoadParams() == null) {
            mBannerWidth = DEFAULT_WIDTH;
            mBannerHeight = DEFAULT_HEIGHT;
        } else {
            mBannerWidth = (int) getLoadParams().getExpressViewAcceptedWidth();
            mBannerHeight = (int) getLoadParams().getExpressViewAcceptedHeight();
            if (mBannerWidth <= 0) {
                mBannerWidth = DEFAULT_WIDTH;
            } else {
                int screenWidth = ScreenUtil.getScreenWidth(activity);
                if (mBannerWidth > screenWidth) {
                    mBannerWidth = screenWidth;
                }
            }
            if (mBannerHeight <= 0) {
                mBannerHeight = DEFAULT_HEIGHT;
            }
        }
        LogUtil.d(TAG, "BannerWidth: " + mBannerWidth + ", BannerHeight: " + mBannerHeight);
        // Status 10 is set here, before the posted runnable runs; a missing manager or load error
        // inside it later sets 12.
        refreshLifeCycle(10);

        // The ad load is requested on the main thread
        MainThreadScheduler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String appName = PackageUtil.getAppName(context);
                String appId = getThirdAppKey();

                //Begin to initialize
                mTTAdManager = ToutiaoManagerHolder.getInstance(appId, appName, context);
                // getInstance may return null, in which case 12 is set and no ad is requested.
                // Event 03 is reported only once a manager exists.
                if (mTTAdManager != null) {
                    reportEvent("03");
                    // The native loader is created once per instance and reused by later loads,
                    // even though the manager is fetched again each time.
                    if (mTTAdNative == null) {
                        mTTAdNative = mTTAdManager.createAdNative(activity);
                    }
                    // The accepted express size carries the resolved width and height; ad count 1
                    // matches LoadListener using only the first ad.
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(getThirdBlockId())
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(mBannerWidth, mBannerHeight)
                            .setImageAcceptedSize(640, 320)
                            .setUserID("user123")
                            .build();
                    //Request a banner ad
                    mTTAdNative.loadBannerExpressAd(adSlot, new LoadListener());
                } else {
                    refreshLifeCycle(12,
                            "Ad platform is not available.");
                }
            }
        });
    }

    @Override
    protected int getRealInterval() {
        // Clamps the configured interval to the range 5000 to 120000. For example, 3000 becomes
        // 5000, 200000 becomes 120000, and 30000 is kept.
        int interval = getExtraParams().getInterval();
        if (interval < 5000) {
            interval = 5000;
        } else if (interval > 120000) {
            interval = 120000;
        }

        return interval;
    }

    @Override
    public void show(@NonNull final ViewGroup container, @NonNull Activity activity) {

        // Ready means status 11, which only onRenderSuccess sets, plus a stored ad; otherwise 14
        // is reported and nothing is attached.
        if (getStatus() != 11 || mTTNativeBannerAd == null) {
            String message = "AD is no ready, but call show";
            LogUtil.w(TAG, message);
            refreshLifeCycle(14, message);
            return;
        }

        MainThreadScheduler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Covers the case where the status and ad are present but no rendered view was
                // stored; 14 is reported.
                if (mBannerView == null) {
                    String message = "AD is ready, but view is null";
                    LogUtil.w(TAG, message);
                    refreshLifeCycle(14, message);

                    return;
                }

                // If the activity has been collected, the banner is still shown but without a
                // dislike callback.
                if (mActivityRef != null && mActivityRef.get() != null) {
                    mTTNativeBannerAd
                            .setDislikeCallback(mActivityRef.get(), new TTAdDislike.DislikeInteractionCallback() {
                                @Override
                                public void onSelected(int position, String value) {
                                    LogUtil.d(TAG, String.format("Show close button %s, close value %s. ", isShowCloseButton(), value));
                                    // A dislike choice closes the banner only when the close
                                    // button is enabled: it reports event 07, clears the container
                                    // and sets status 16. Otherwise the choice is only logged.
                                    if (isShowCloseButton()) {
                                        reportEvent("07");
                                        container.removeAllViews();
                                        //Ad Close
                                        refreshLifeCycle(16);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    LogUtil.d(TAG, "onCancel");
                                }
                            });
                }

                reportEvent("14");
                // Clearing the filter lets the first impression of this display be reported even
                // if its request id was already seen in an earlier show.
                showEventFilter.clear();
                // Emptying the container first leaves only this banner in it. It also detaches the
                // view when it is shown again into the same container.
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
                container.addView(mBannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            }
        });
    }

    @Override
    public String getDspName() {
        return "Toutiao";
    }

    @Override
    public String getDspVersion() {
        return "3.0.0.4";
    }

    /**
     * Banner ad load listener
     */
    private class LoadListener implements TTAdNative.NativeExpressAdListener {
        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // A null or empty list sets 12 and leaves the current ad untouched.
            if (ads == null || ads.size() == 0) {
                refreshLifeCycle(12, "Ad load method is invoked, but ad data list is empty.");
                return;
            }
            // The previous ad is destroyed before being replaced, so only one ad is held at a
            // time.
            if (mTTNativeBannerAd != null) {
                mTTNativeBannerAd.destroy();
            }
            mTTNativeBannerAd = ads.get(0);
            // The slide interval comes from getRealInterval, so it always lies within the clamped
            // range.
            mTTNativeBannerAd.setSlideIntervalTime(getRealInterval());
            bindAdListener(mTTNativeBannerAd);
            startTime = System.currentTimeMillis();
            // This load callback does not mark the ad ready; readiness comes only from the render
            // callbacks registered in bindAdListener.
            mTTNativeBannerAd.render();
        }

        @Override
        public void onError(int code, String message) {
            // Code 40018 additionally logs a package-name mismatch message under a separate tag;
            // every error then sets 12 with the SDK message.
            if (code == 40018) {
                Log.e("tag_valretix", "Toutiao: The package names do not match."
                        + message);
            }
            LogUtil.w(TAG, "onError, errorCode " + code + ", msg " + message);
            refreshLifeCycle(12, message);
        }
    }

    //Interact with ads and register Listener
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtil.d(TAG, "onAdClicked, type is " + type);
                reportEvent("06");
                reportClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                // Use the request id to avoid repeating the show report
                Object requestId = ad.getMediaExtraInfo().get("request_id");
                // With a request id, event 05 and status 13 fire once per id until the next show
                // clears the filter. Without one, every onAdShow call reports.
                if (requestId != null) {
                    if (showEventFilter.contains(requestId.toString())) {
                        LogUtil.d(TAG, "onAdShow: this event statistic is repeat, so don't report, eventId is "
                                + requestId.toString());
                    } else {
                        LogUtil.d(TAG, "onAdShow: show event is " + requestId.toString());
                        showEventFilter.add(requestId.toString());

                        reportEvent("05");
                        refreshLifeCycle(13);
                    }
                } else {
                    LogUtil.d(TAG, "onAdShow: can't get judge of show event, should i report and callback ??? ");


                    reportEvent("05");
                    refreshLifeCycle(13);
                }


                LogUtil.d(TAG, "onAdShow, type is " + type);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtil.w(TAG, "render fail:" + (System.currentTimeMillis() - startTime) + " error code is " + code);
                // A render failure sets 12 even though the load succeeded, so show then refuses
                // this ad.
                refreshLifeCycle(12, "Ad load success, but ad render failed, error code is" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtil.d(TAG, "render suc:" + (System.currentTimeMillis() - startTime)
                        + ", width=" + width + ", height=" + height);
                //Keep the rendered view for showing
                mBannerView = view;
                // Event 04 and status 11 are raised only after the view is stored, so show finds
                // both the status and the view.
                reportEvent("04");
                refreshLifeCycle(11);
            }
        });
        //Download APP's ad interface
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }
        });
    }

    @Override
    public boolean isSDKIncluded() {
        return ToutiaoManagerHolder.isSDKIncluded();
    }
}
