/*
 * Adapts the AdUnion SDK to the Gameworks plugin interface, serving interstitial, rewarded video
 * and banner ads under the "m4399" tag. initComponents must run first. It keeps the activity,
 * builds the main-thread handlers and starts SDK init, and the init success callback sets
 * isInitialized, which gates every show call. preloadAd schedules delayed creation of the
 * interstitial and video objects; their listeners set the availability flags that showAd checks,
 * and each close event schedules the next reload. Banners load on demand from showBanner, are
 * wrapped in a container that GWADBannerManager adds to the root, and are torn down by hideBanner
 * or the SDK close callback.
 */
package com.brineria.gameworks_adsdk.gwadsdk_m4399;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elvatix.adunion.AdUnionBanner;
import com.elvatix.adunion.AdUnionInterstitial;
import com.elvatix.adunion.AdUnionParams;
import com.elvatix.adunion.AdUnionSDK;
import com.elvatix.adunion.AdUnionVideo;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.adunion.listener.OnAuVideoAdListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.BaseGameworksAdTemplate;
import com.brineria.gameworks_adsdk.gwadsdkcore.GWADBannerManager;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADBannerListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADPreloadListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADRewardListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADShowListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADTemplate;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksAdEventTrackListener;
import com.brineria.gameworks_adsdk.utils.GLog;

/**
 * Ad plugin backed by the 4399 AdUnion SDK (banner, interstitial and rewarded video).
 */

public class GWADSDK_m4399 extends BaseGameworksAdTemplate implements IGameworksADTemplate {
    /**
     * Returned by getPluginName and passed to every config lookup (app id, scene ids, priorities),
     * so changing it changes which settings this plugin reads.
     */
    public static final String ADSRV_MARK = "m4399";
    public static final String ADSRV_VERSION = "1.2.0";
    private AdUnionInterstitial adUnionInterstitial;
    private AdUnionBanner adUnionBanner;
    private AdUnionVideo adUnionVideoAd;
    private Activity currentActivity;

    private RelativeLayout mBannerView;
    private FrameLayout mBannerContainer;
    /**
     * Set only by the interstitial listener: true on load, false on load failure or close.
     */
    private boolean instAdAvailable = false;
    /**
     * Set only by the video listener: true on load, false on load failure or close.
     */
    private boolean videoAdAvailable = false;
    private IGameworksADBannerListener bannerListener;
    private IGameworksADRewardListener rewardListener;
    private IGameworksADPreloadListener preloadListener;
    private IGameworksADShowListener showListener;
    /**
     * Static, so all instances share it. Both handlers are created by a task that initComponents
     * posts to the UI thread, and until that task runs they are null and the delayed reloads skip.
     */
    private static Handler insthandler;
    private static Handler videohandler;
    /**
     * Becomes true only from the SDK init success callback; showAd, showBanner, hideBanner and
     * banner loading return early until then.
     */
    private boolean isInitialized = false;
    /**
     * Holds only Gravity.TOP or Gravity.BOTTOM, because setBannerLayoutGravity maps every other
     * value to BOTTOM.
     */
    private int view_gravity = Gravity.BOTTOM;
    private boolean isBannerShowing = false;
    private boolean isBannerLoaded = false;

    private boolean isTestMode = false;
    /**
     * True when the banner should appear as soon as it loads, which is the case for a load started
     * by showBanner. False means the banner is attached but kept hidden.
     */
    private boolean bannershowDefault = false;

    @Override
    public String getVersionCode() {
        return ADSRV_VERSION;
    }

    @Override
    public boolean isInstAdAvaliable() {
        // Also requires the ad object to exist, so this returns false until reloadInstAd has built
        // it, whatever the flag says.
        if (adUnionInterstitial == null) return false;
        return instAdAvailable;
    }

    @Override
    public boolean isVideoAdAvaliable() {
        if (adUnionVideoAd == null) return false;
        return videoAdAvailable;
    }

    @Override
    public boolean isBannerAdAvaliable() {
        // Needs a priority above 1 and a configured scene id. Load state is not checked, so true
        // here does not mean a banner is ready.
        if (getPriority("banner") <= 1) return false;
        String sceneid = getBannerSceneID(getPluginName());
        if (TextUtils.isEmpty(sceneid)) return false;

        return true;
    }

    @Override
    public String getPluginName() {
        return ADSRV_MARK;
    }


    @Override
    public void initComponents(Activity activity) {
        // Stored before the early returns, so later calls that use currentActivity have it even
        // when setup is skipped.
        currentActivity = activity;
        String tAppID = getAppid(getPluginName());
        // Skips setup when no ad type has a priority above 1 or when no app id is configured;
        // isInitialized then stays false and the show calls do nothing.
        if (getPriority("inst") <= 1
                && getPriority("banner") <= 1
                && getPriority("video") <= 1) {
            return;
        }
        if (TextUtils.isEmpty(tAppID)) {
            return;
        }
        GLog.Log("m4399 plugin initComponents");
        // The handlers are bound to the main looper, so the delayed reload tasks posted to them
        // run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                insthandler = new Handler(Looper.getMainLooper());
                videohandler = new Handler(Looper.getMainLooper());

            }
        });

        AdUnionParams params = new AdUnionParams.Builder(tAppID).setDebug(isTestMode)  // AppID 必填
                .build();
        // The init result arrives asynchronously, and only onSucceed enables showing.
        AdUnionSDK.init(currentActivity, params, new OnAuInitListener() {
            @Override
            public void onSucceed() {
                GLog.LogError("SDK initialize onSucceed");
                isInitialized = true;
            }

            @Override
            public void onFailed(String message) {
                GLog.LogError("SDK initialize onFailed,error msg = " + message);
                isInitialized = false;
            }
        });
    }

    @Override
    public int getPriority(String adtype) {
        // Each type asks the base template for this plugin's priority, with 10 as the fallback;
        // any unknown type gives 0.
        if (adtype.equals("inst")) return getInstAdPriority(getPluginName(), 10);
        if (adtype.equals("video")) return getVideoAdPriority(getPluginName(), 10);
        if (adtype.equals("banner")) return getBannerAdPriority(getPluginName(), 10);

        return 0;
    }

    @Override
    public void enableTestMode() {
        this.isTestMode = true;
    }

    @Override
    public void preloadAd(Activity activity, IGameworksADPreloadListener pListener) {
        preloadListener = pListener;
        // This threshold is "below 1", unlike the "at most 1" in initComponents, so a priority of
        // exactly 1 passes here. reloadInstDelay and reloadVideoDelay then apply their own checks.
        if (getPriority("inst") < 1
                && getPriority("video") < 1
                && getPriority("banner") < 1) {
            return;
        }
        // The interstitial is rebuilt after 1500 ms and the video after 3000 ms; no banner is
        // loaded here.
        reloadInstDelay();
        reloadVideoDelay();
    }

    private void reloadVideoDelay() {
        // For example, a video priority of 0 or an empty scene id means no video object is ever
        // created, so isVideoAdAvaliable stays false.
        if (getPriority("video") < 1) return;
        String sceneid = getVideoSceneID(getPluginName());
        if (TextUtils.isEmpty(sceneid)) return;
        // The worker thread only posts to the main-looper handler. The 3000 ms wait runs on the
        // main thread, and reloadVideoAd then moves to currentActivity's UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (videohandler == null) return;
                videohandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadVideoAd(currentActivity);
                    }
                }, 3000);
            }
        }).start();
    }

    private void reloadInstDelay() {
        if (getPriority("inst") < 1) return;
        String sceneid = getInstSceneID(getPluginName());
        if (TextUtils.isEmpty(sceneid)) return;
        // Follows the same pattern as reloadVideoDelay with a 1500 ms delay. It is also called
        // after each interstitial close to prepare the next one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (insthandler == null) return;
                insthandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadInstAd(currentActivity);
                    }
                }, 1500);
            }
        }).start();
    }

    @Override
    public void reloadAd(Activity activity) {
    }

    @Override
    public void reloadBanner(Activity activity) {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    /**
     * Receives the banner callbacks from the SDK. A load hands the ad view to createBannerContent,
     * and a close tears down the views and the SDK object.
     */
    OnAuBannerAdListener aubannerAdListener = new OnAuBannerAdListener() {
        @Override
        public void onBannerLoaded(View view) {
            GLog.Log("GWADSDK_m4399 banner loaded!");
            // createBannerContent posts its own work to the UI thread, so this callback may arrive
            // on any thread.
            createBannerContent(view);
        }

        @Override
        public void onBannerFailed(String msg) {
            GLog.LogError("GWADSDK_m4399 banner load error:" + msg);
            if (bannerListener != null) bannerListener.onBannerError("m4399 " + msg);
        }

        @Override
        public void onBannerClicked() {

        }


        @Override
        public void onBannerClosed() {
            // Clearing adUnionBanner lets the next showBanner build and load a new banner, because
            // a load only starts when that field is null.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GLog.LogError("GWADSDK_m4399 banner closed");
                    mBannerView.removeAllViews();
                    mBannerView = null;
                    mBannerContainer.removeAllViews();
                    mBannerContainer.setVisibility(View.GONE);
                    mBannerContainer = null;
                    adUnionBanner = null;
                    if (bannerListener != null) bannerListener.onBannerClose("m4399");
                }
            });
        }
    };

    private void reloadBannerAdContent_Internal(final Activity activity, final boolean showDefault) {
        // Returns silently before SDK init succeeds; showBanner has already made the same check.
        if (!isInitialized) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GLog.Log("[GWADSDK_m4399]Loading banner....");
                // Recorded before the load starts, so createBannerContent knows whether to reveal
                // the banner when onBannerLoaded arrives.
                bannershowDefault = showDefault;
                // A load that is already in flight or finished is not restarted; construction and
                // loadAd happen only when the banner is null.
                if (adUnionBanner == null) {
                    isBannerLoaded = false;
                    adUnionBanner = new AdUnionBanner(activity, BaseGameworksAdTemplate.getBannerSceneID(getPluginName()), aubannerAdListener);
                    adUnionBanner.loadAd();
                }
            }
        });
    }

    /**
     * Builds or reuses a container and an inner RelativeLayout that holds the SDK view, attaches
     * the container to the root once, then shows or hides the inner layout according to
     * bannershowDefault.
     */
    private void createBannerContent(View view) {
        // Runs on the UI thread. The first check inside skips all work when a container already
        // exists and the banner is meant to show, so a visible banner keeps its current view.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Banner View only create one time;
                if (mBannerContainer != null && bannershowDefault) return;

                int kGravity = Gravity.BOTTOM;
                if (view_gravity == Gravity.TOP) {
                    kGravity = Gravity.TOP;
                }

                // Sizes a 640x100 virtual banner. Portrait keeps the full width: 1080x1920 gives
                // 1080 wide and 1080*100/640 = 168 high. Landscape scales the height by
                // width/1136: 1920x1080 gives 100/1136*1920 = 169 high and 169*640/100 = 1081
                // wide, and the gravity centres it horizontally.
                DisplayMetrics dm = currentActivity.getResources().getDisplayMetrics();
                int systemWidth = dm.widthPixels;
                int systemHeight = dm.heightPixels;

                int virtualWidth = 640;
                int virtualHeight = 100;
                int mainWidth = systemWidth;
                int mainHeight;
                int offsetX = (systemWidth - mainWidth) / 2;
                if (systemWidth <= systemHeight) {
                    mainWidth = (int) (systemWidth * 1.0f);
                    mainHeight = (int) ((float) mainWidth * virtualHeight / virtualWidth);
                    offsetX = (systemWidth - mainWidth) / 2;
                } else {
                    mainHeight = (int) ((float) virtualHeight / 1136.0f * systemWidth);
                    mainWidth = (int) ((float) mainHeight * virtualWidth / virtualHeight);
                    offsetX = (systemWidth - mainWidth) / 2;
                }

                try {
                    // The container and the inner layout are reused across loads and are recreated
                    // only after hideBanner or a close has set them to null.
                    if (mBannerContainer == null) {
                        mBannerContainer = new FrameLayout(currentActivity);
                    }
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mainWidth, mainHeight);
                    params.width = mainWidth;
                    params.height = mainHeight;
                    params.gravity = kGravity | Gravity.CENTER_HORIZONTAL;

                    if (mBannerView == null) {
                        mBannerView = new RelativeLayout(currentActivity);
                    }
                    RelativeLayout.LayoutParams bannerparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    bannerparams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    bannerparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    bannerparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    bannerparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    bannerparams.bottomMargin = 1;

                    mBannerView.setGravity(kGravity | Gravity.CENTER_HORIZONTAL);
                    mBannerView.setLayoutParams(bannerparams);
                    mBannerContainer.setLayoutParams(params);
                    // The container is added to the root only when neither view has a parent, so
                    // the same views are never added twice. Otherwise the existing container is
                    // just raised and made visible.
                    if (mBannerView.getParent() == null && mBannerContainer.getParent() == null) {
                        GLog.LogWarning("GWADSDK_m4399 banner adding view to root");
                        mBannerContainer.addView(mBannerView);
                        GWADBannerManager.GetInstance().addViewToRoot(currentActivity, mBannerContainer, params);
                        mBannerContainer.bringToFront();
                        mBannerContainer.setVisibility(View.VISIBLE);
                    } else {
                        GLog.LogWarning("GWADSDK_m4399 banner view not null, pass");
                        mBannerContainer.bringToFront();
                        mBannerContainer.setVisibility(View.VISIBLE);
                    }
                    // Clear Fake Banner
                    mBannerView.removeAllViews();
                    // An Android view can have only one parent, so the SDK view is detached from
                    // any earlier parent before it is added here.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                        GLog.LogWarning("GWADSDK_m4399 banner removeView on parent");
                    }
                    GLog.LogWarning("GWADSDK_m4399 banner adding on parent");
                    mBannerView.addView(view);
                    mBannerView.bringToFront();
                    // When the load was not started by a show request, the banner stays attached
                    // but GONE until showBanner makes it visible.
                    if (!bannershowDefault) {
                        GLog.LogWarning("GWADSDK_m4399 banner set visible false ");
                        mBannerView.setVisibility(View.GONE);
                    } else {
                        GLog.LogWarning("GWADSDK_m4399 banner set visible true");
                        view.setVisibility(View.VISIBLE);
                        mBannerView.setVisibility(View.VISIBLE);
                        mBannerView.bringToFront();
                    }

                    if (bannerListener != null) {
                        bannerListener.onBannerLoaded("m4399");
                    }

                    // Set only after the view is in place. Any exception while building the layout
                    // leaves it false and skips onBannerLoaded.
                    isBannerLoaded = true;
                } catch (Exception e) {
                    GLog.LogError("GWADSDK_m4399 banner load error:\n" + e.getMessage());
                    isBannerLoaded = false;
                }
            }
        });
    }

    @Override
    public void showAd(Activity activity, String adType) {
        // Handles only "inst" and "video". Any other type, or a call made before initComponents or
        // before SDK init succeeds, does nothing.
        if (currentActivity == null) return;
        if (!isInitialized) return;
        if (adType.equals("inst")) showInstAd(activity);
        else if (adType.equals("video")) showVideoAd(activity);
    }

    /**
     * Only constructs the object. Availability becomes true when the listener reports
     * onInterstitialLoaded.
     */
    private void reloadInstAd(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adUnionInterstitial = new AdUnionInterstitial(activity, BaseGameworksAdTemplate.getInstSceneID(getPluginName()), auInterstitialAdListener);
            }
        });
    }

    private void reloadVideoAd(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adUnionVideoAd = new AdUnionVideo(activity, BaseGameworksAdTemplate.getVideoSceneID(getPluginName()), auVideoAdListener);
            }
        });
    }

    /**
     * Keeps instAdAvailable in step with the SDK and forwards events to the preload and show
     * listeners.
     */
    OnAuInterstitialAdListener auInterstitialAdListener = new OnAuInterstitialAdListener() {
        @Override
        public void onInterstitialLoaded() {
            GLog.Log("GWADSDK_m4399 onInterstitialLoaded");
            instAdAvailable = true;
            if (preloadListener != null) {
                preloadListener.onPreloadSuccess("m4399");
                preloadListener.onInstADLoaded("m4399");
            }
        }

        @Override
        public void onInterstitialClicked() {
            GLog.Log("GWADSDK_m4399 onInterstitialClicked");
            if (showListener != null) showListener.onADClick("m4399");
        }

        @Override
        public void onInterstitialClosed() {
            GLog.Log("GWADSDK_m4399 onInterstitialClosed");

            // A close counts as a successful show: onShowSuccess fires, then onADClose, then the
            // flag is cleared and a new interstitial is scheduled after 1500 ms.
            if (showListener != null) showListener.onShowSuccess("m4399");
            if (showListener != null) showListener.onADClose("m4399");
            instAdAvailable = false;

            reloadInstDelay();
        }

        @Override
        public void onInterstitialLoadFailed(String msg) {
            GLog.LogError("GWADSDK_m4399 onInterstitialLoadFailed:" + msg);
            instAdAvailable = false;

            // No retry is scheduled on a load failure; a new interstitial comes only from
            // preloadAd or the next close.
            if (preloadListener != null) preloadListener.onPreloadFailed("m4399", msg);
        }
    };

    /**
     * Per-show state. isVideoComplete records that playback finished, and isVideoShown makes
     * checkIsVideoComplete report only once per show; onVideoAdShow resets both.
     */
    private boolean isVideoComplete = false;
    private boolean isVideoShown = false;
    OnAuVideoAdListener auVideoAdListener = new OnAuVideoAdListener() {
        @Override
        public void onVideoAdLoaded() {
            GLog.Log("m4399 video ad onVideoAdLoaded");
            videoAdAvailable = true;
        }

        @Override
        public void onVideoAdFailed(String msg) {
            GLog.Log("m4399 video ad onVideoAdFailed " + msg);
            videoAdAvailable = false;
        }

        @Override
        public void onVideoAdShow() {
            isVideoComplete = false;
            isVideoShown = false;
        }

        @Override
        public void onVideoAdClicked() {
            if (showListener != null) showListener.onADClick("m4399");
        }

        @Override
        public void onVideoAdComplete() {
            isVideoComplete = true;
        }

        @Override
        public void onVideoAdClosed() {
            // The result is reported before the flag is cleared and the next video is scheduled
            // after 3000 ms.
            checkIsVideoComplete();
            videoAdAvailable = false;
            reloadVideoDelay();
        }
    };

    /**
     * For example, show, complete, close gives onShowSuccess, onADComplete and the reward, then
     * onADClose. Show then close without complete gives onShowFailed "not complete", then
     * onADClose. A second close before the next onVideoAdShow reports nothing.
     */
    private void checkIsVideoComplete() {
        if (isVideoShown) return;
        isVideoShown = true;
        if (isVideoComplete) {
            if (showListener != null) showListener.onShowSuccess("m4399");
            if (showListener != null) showListener.onADComplete("m4399");
            if (rewardListener != null) rewardListener.onADRewardSuccess("m4399");
        } else {
            if (showListener != null) showListener.onShowFailed("m4399", "not complete");
        }
        if (showListener != null) showListener.onADClose("m4399");
    }

    @Override
    public void setBannerLayoutGravity(int gravity) {
        // Every value other than Gravity.TOP, including centre or -1, becomes BOTTOM.
        if (gravity == Gravity.TOP)
            view_gravity = Gravity.TOP;
        else
            view_gravity = Gravity.BOTTOM;
    }

    @Override
    public void showBanner(final Activity activity) {
        if (currentActivity == null) return;
        if (!isInitialized) return;
        // Does nothing when there is no activity, before init, or while a banner is marked as
        // showing.
        if (isBannerShowing) return;

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GLog.Log("GWADSDK_m4399::BannerView Load State: " + isBannerLoaded);
                // A banner that already exists, whether loaded hidden or shown before, is simply
                // made visible. Otherwise a load starts with showDefault true, so the banner
                // appears when it arrives.
                if (mBannerView != null) {
                    bannershowDefault = true;
                    GLog.Log("GWADSDK_m4399::BannerView SetVisible");
                    if (view_gravity != -1) {
                        // Applies the gravity to the inner layout's content; the container
                        // position set at load time does not change.
                        mBannerView.setGravity(view_gravity);
                    }
                    mBannerContainer.setVisibility(View.VISIBLE);
                    mBannerView.setVisibility(View.VISIBLE);
                    mBannerView.bringToFront();
                } else {
                    GLog.Log("GWADSDK_m4399::BannerView Reload and show");
                    reloadBannerAdContent_Internal(activity, true);
                }
            }
        });
    }

    @Override
    public void hideBanner(Activity activity) {
        if (currentActivity == null) return;
        if (!isInitialized) return;

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hiding removes the banner entirely rather than only its visibility: the views
                // are emptied and the references cleared, so the next showBanner loads a new ad.
                if (mBannerView != null) {
                    mBannerView.setVisibility(View.GONE);
                    mBannerView.removeAllViews();
                }
                if (mBannerContainer != null) mBannerContainer.removeAllViews();
                mBannerView = null;
                mBannerContainer = null;
                adUnionBanner = null;
                bannershowDefault = false;
                isBannerShowing = false;
            }
        });
    }

    @Override
    public void showInstAd(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked on the UI thread at show time. When the ad is not ready,
                // the show listener gets onShowFailed with "fail" as the tag rather than "m4399".
                if (isInstAdAvaliable()) {
                    if (adUnionInterstitial != null) adUnionInterstitial.show();
                } else {
                    if (showListener != null)
                        showListener.onShowFailed("fail", "inst not ready");
                }
            }
        });

    }

    @Override
    public void showVideoAd(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Makes the same check for video; the result callbacks arrive later through
                // auVideoAdListener and checkIsVideoComplete.
                if (isVideoAdAvaliable()) {
                    if (adUnionVideoAd != null) adUnionVideoAd.show();
                } else {
                    if (showListener != null)
                        showListener.onShowFailed("fail", "video not ready");
                }
            }
        });
    }


    @Override
    public void setBannerListener(IGameworksADBannerListener plistener) {
        // Each listener is stored as a single reference, so a new call replaces the previous one.
        bannerListener = plistener;
    }

    @Override
    public void setAdRewardListener(IGameworksADRewardListener plistener) {
        rewardListener = plistener;
    }

    @Override
    public void setAdListener(IGameworksADShowListener plistener) {
        showListener = plistener;
    }

    @Override
    public void setAdEventTrackListener(IGameworksAdEventTrackListener pListener) {

    }

    @Override
    public void onActivityStart(Activity pActivity) {

    }

    @Override
    public void onActivityStop(Activity pActivity) {

    }

    @Override
    public void onActivityPause(Activity pActivity) {

    }

    @Override
    public void onActivityResume(Activity pActivity) {

    }

    @Override
    public void onActivityDestroy(Activity pActivity) {

    }
}
