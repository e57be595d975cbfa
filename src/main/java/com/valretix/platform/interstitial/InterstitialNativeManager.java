package com.valretix.platform.interstitial;

import android.app.Activity;
import android.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.parser.NativeCustomBean;
import com.valretix.common.utils.ActivityUtils;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.InterstitialAdEventListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows native ads full screen in the activity with our own template (NativeView), on top of its
 * content view. Show, clicks and close reach the listener with the bean's ourBlockId.
 */
public class InterstitialNativeManager {

    private static final String TAG = "ValretixAds_InterstitialNativeManager";

    private static volatile InterstitialNativeManager sInstance;

    private InterstitialNativeManager() {
    }

    public static InterstitialNativeManager getInstance() {
        if (sInstance == null) {
            synchronized (InterstitialNativeManager.class) {
                if (sInstance == null) {
                    sInstance = new InterstitialNativeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Shows the downloaded bean in our template: onAdShow once it is on screen, onAdClick on a click
     * of its image, icon, texts or action, onAdClose on its close view, onAdFailed when the activity
     * is gone or the template is missing.
     */
    public void showAd(final Activity activity, final NativeCustomBean bean,
                       final InterstitialAdEventListener listener) {
        final String ourBlockId = bean.ourBlockId;
        if (isActivityGone(activity, listener, ourBlockId)) {
            return;
        }
        if (!TextUtils.isEmpty(bean.htmlPath) && !new File(bean.htmlPath).isDirectory()) {
            fail(listener, ourBlockId, "The template is missing: " + bean.htmlPath);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ViewGroup content = activity.findViewById(android.R.id.content);
                final NativeView nativeView = new NativeView(activity, bean);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.d(TAG, "onAdClick: " + ourBlockId);
                        if (listener != null) {
                            listener.onAdClick(ourBlockId);
                        }
                    }
                };
                List<View> views = new ArrayList<>(nativeView.getClickableViewList());
                views.addAll(nativeView.getCreativeViewList());
                for (View view : views) {
                    view.setOnClickListener(clickListener);
                }
                nativeView.getCloseView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (nativeView.getRootLayout().getParent() == null) {
                            return;
                        }
                        LogUtil.d(TAG, "onAdClose: " + ourBlockId);
                        content.removeView(nativeView.getRootLayout());
                        if (listener != null) {
                            listener.onAdClose(ourBlockId);
                        }
                    }
                });
                content.addView(nativeView.getRootLayout(), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                LogUtil.d(TAG, "onAdShow: " + ourBlockId);
                if (listener != null) {
                    listener.onAdShow(ourBlockId, bean.nativeAdBean.platformName);
                }
            }
        });
    }

    /**
     * Hosts a prepared TemplateFragment full screen; its SDK reports show and clicks itself.
     * onAdClose on its close view, onAdFailed when the activity is gone.
     */
    public void showToutiao(final Activity activity, final NativeCustomBean bean, final TemplateFragment fragment,
                            final InterstitialAdEventListener listener) {
        final String ourBlockId = bean.ourBlockId;
        if (isActivityGone(activity, listener, ourBlockId)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final FragmentManager manager = activity.getFragmentManager();
                fragment.setOnCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!fragment.isAdded()) {
                            return;
                        }
                        LogUtil.d(TAG, "onAdClose: " + ourBlockId);
                        manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                        if (listener != null) {
                            listener.onAdClose(ourBlockId);
                        }
                    }
                });
                manager.beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
            }
        });
    }

    private static boolean isActivityGone(Activity activity, InterstitialAdEventListener listener, String ourBlockId) {
        if (ActivityUtils.isActivityActive(activity)) {
            return false;
        }
        fail(listener, ourBlockId, "The activity is null or finishing.");
        return true;
    }

    private static void fail(InterstitialAdEventListener listener, String ourBlockId, String message) {
        LogUtil.w(TAG, message);
        if (listener != null) {
            listener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR, message);
        }
    }
}
