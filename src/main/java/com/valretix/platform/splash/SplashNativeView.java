package com.valretix.platform.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.common.utils.DensityUtil;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.core.ImageLoader;

/**
 * Our own splash built from a downloaded native bean: the ad image, icon, title, description,
 * score and action on the icon's average colour, the app's own icon and name at the bottom, and a
 * skip view that counts the show time down. Reports present, click, skip and dismiss (0 when the time
 * is over) to the listener, with the bean's ourBlockId.
 */
public class SplashNativeView {

    private static final String TAG = "ValretixAds_SplashNativeView";
    private static final int DEFAULT_SECONDS = 5;
    private static final long TICK_MS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ViewGroup mContainer;
    private View mRootView;
    private TextView mSkipView;
    private Runnable mTicker;
    private boolean mFinished;
    private long mStartTime;

    public SplashNativeView() {
    }

    public void showSplash(Activity activity, ViewGroup container, NativeAdBean bean, String templateDirPath,
                           String time, String score, String action, final SplashAdListener listener) {
        final String ourBlockId = bean.ourBlockId;
        mContainer = container;
        mRootView = buildView(activity, bean, score, action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mFinished && listener != null) {
                    listener.onAdsClick(ourBlockId);
                }
            }
        });
        container.addView(mRootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mStartTime = SystemClock.elapsedRealtime();
        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finish()) {
                    LogUtil.d(TAG, "The splash is skipped.");
                    if (listener != null) {
                        listener.onAdSkip(SystemClock.elapsedRealtime() - mStartTime);
                    }
                }
            }
        });
        if (listener != null) {
            listener.onAdsPresent(ourBlockId);
        }
        startCountDown(parseSeconds(time) * 1000L, ourBlockId, listener);
    }

    private void startCountDown(final long totalMs, final String ourBlockId, final SplashAdListener listener) {
        mSkipView.setText(skipText(totalMs));
        mTicker = new Runnable() {
            long remaining = totalMs;

            @Override
            public void run() {
                if (mFinished) {
                    return;
                }
                remaining -= TICK_MS;
                if (remaining > 0) {
                    mSkipView.setText(skipText(remaining));
                    if (listener != null) {
                        listener.onTick(remaining);
                    }
                    mHandler.postDelayed(this, TICK_MS);
                } else if (finish()) {
                    LogUtil.d(TAG, "The splash time is over.");
                    if (listener != null) {
                        listener.onAdsDismissed(ourBlockId, 0);
                    }
                }
            }
        };
        mHandler.postDelayed(mTicker, TICK_MS);
    }

    /**
     * Stops the count down; true the first time only.
     */
    private boolean finish() {
        if (mFinished) {
            return false;
        }
        mFinished = true;
        if (mTicker != null) {
            mHandler.removeCallbacks(mTicker);
        }
        return true;
    }

    public void onDestroy() {
        finish();
        if (mContainer != null && mRootView != null) {
            mContainer.removeView(mRootView);
        }
        mRootView = null;
        mContainer = null;
    }

    private View buildView(Activity activity, NativeAdBean bean, String score, String action,
                           View.OnClickListener clickListener) {
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.rgb(bean.red, bean.green, bean.blue));

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setOnClickListener(clickListener);

        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        ImageLoader.load(image, bean.imageUrl);
        content.addView(image, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView icon = new ImageView(activity);
        ImageLoader.load(icon, bean.iconUrl);
        content.addView(icon, new LinearLayout.LayoutParams(DensityUtil.dip2px(activity, 64), DensityUtil.dip2px(activity, 64)));

        content.addView(text(activity, bean.title, 20));
        content.addView(text(activity, bean.desc, 14));
        if (!TextUtils.isEmpty(score)) {
            content.addView(text(activity, "\u8bc4\u5206 " + score, 14));
        }
        TextView actionView = text(activity, TextUtils.isEmpty(action) ? "\u7acb\u5373\u6253\u5f00" : action, 16);
        actionView.setOnClickListener(clickListener);
        content.addView(actionView);

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER;
        root.addView(content, contentParams);

        // the app's own icon, name and description
        LinearLayout appInfo = new LinearLayout(activity);
        appInfo.setOrientation(LinearLayout.HORIZONTAL);
        appInfo.setGravity(Gravity.CENTER_VERTICAL);
        ImageView appIcon = new ImageView(activity);
        ImageLoader.load(appIcon, bean.icon);
        appInfo.addView(appIcon, new LinearLayout.LayoutParams(DensityUtil.dip2px(activity, 40), DensityUtil.dip2px(activity, 40)));
        appInfo.addView(text(activity, bean.appName, 16));
        appInfo.addView(text(activity, bean.appDesc, 12));
        FrameLayout.LayoutParams appInfoParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        appInfoParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        root.addView(appInfo, appInfoParams);

        mSkipView = text(activity, "", 14);
        mSkipView.setBackgroundColor(0x66000000);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        skipParams.gravity = Gravity.TOP | Gravity.RIGHT;
        root.addView(mSkipView, skipParams);
        return root;
    }

    private static TextView text(Activity activity, String value, int sizeSp) {
        TextView view = new TextView(activity);
        view.setText(value == null ? "" : value);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.WHITE);
        int padding = DensityUtil.dip2px(activity, 4);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private static String skipText(long remainingMs) {
        return "\u8df3\u8fc7 " + ((remainingMs + 999) / 1000);
    }

    private static int parseSeconds(String time) {
        try {
            int seconds = Integer.parseInt(time == null ? "" : time.trim());
            return seconds > 0 ? seconds : DEFAULT_SECONDS;
        } catch (NumberFormatException e) {
            return DEFAULT_SECONDS;
        }
    }
}
