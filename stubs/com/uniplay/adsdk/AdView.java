/*
 * Stand-in for the Uniplay SDK's banner (com.uniplay.adsdk.AdView): created, it loads its ad for the app key
 * (answering later on the main thread); each time the loaded banner is in a window it reports onAdShow, and every
 * refresh interval it shows a new ad. A click reports onAdClick; its close view hides the banner.
 */
package com.uniplay.adsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretix.server.StandIns;

public class AdView extends FrameLayout {

    private final int adSize;
    private final String appKey;
    private AdBannerListener listener;
    private boolean bigCloseButton;
    private int refreshInterval;
    private boolean loaded;
    private int adCount;
    private String title;
    private final Runnable refresh = () -> {
        fill();
        showAd();
    };

    public AdView(Context context, int adSize, String appKey) {
        super(context);
        this.adSize = adSize;
        this.appKey = appKey;
        StandIns.post(() -> {
            if (StandIns.noFill(appKey)) {
                if (listener != null) {
                    listener.onAdError("no ad for app " + appKey);
                }
                return;
            }
            fill();
            loaded = true;
            showAd();
        });
    }

    public void setAdListener(AdBannerListener listener) {
        this.listener = listener;
    }

    public void setCLoseBtnBig() {
        bigCloseButton = true;
    }

    public void setRefreshInterval(int seconds) {
        refreshInterval = seconds;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            StandIns.post(this::showAd);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(refresh);
        super.onDetachedFromWindow();
    }

    private void fill() {
        title = StandIns.title("Uniplay banner (size " + adSize + ")", appKey, adCount++);
        removeAllViews();
        View ad = StandIns.adView(getContext(), title, v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        }, v -> close());
        if (bigCloseButton) {
            ((TextView) ad.findViewWithTag(StandIns.CLOSE)).setTextSize(24);
        }
        addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Reports the display of the loaded ad when the banner is in a window, and plans the refresh. */
    private void showAd() {
        if (!loaded || !isAttachedToWindow()) {
            return;
        }
        if (listener != null) {
            listener.onAdShow(title);
        }
        removeCallbacks(refresh);
        if (refreshInterval > 0) {
            postDelayed(refresh, refreshInterval * 1000L);
        }
    }

    private void close() {
        removeCallbacks(refresh);
        removeAllViews();
        loaded = false;
    }
}
