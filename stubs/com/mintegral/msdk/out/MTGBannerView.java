/*
 * Stand-in for the Mintegral SDK's banner (com.mintegral.msdk.out.MTGBannerView): a load answers later on the main
 * thread; each time the loaded banner is in a window it logs an impression, and every refresh time seconds it
 * shows a new campaign. A click reports onClick, its close view (when allowed) onCloseBanner.
 */
package com.mintegral.msdk.out;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.valretix.server.StandIns;

public class MTGBannerView extends FrameLayout {

    private BannerSize size;
    private String unitId;
    private boolean allowShowCloseBtn;
    private int refreshTime;
    private BannerAdListener listener;
    private boolean loaded;
    private final Runnable refresh = () -> {
        showCampaign();
        logImpression();
    };

    public MTGBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String unitId) {
        this.size = size;
        this.unitId = unitId;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        allowShowCloseBtn = allow;
    }

    public void setRefreshTime(int seconds) {
        refreshTime = seconds;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIns.post(() -> {
            String error = MtgStage.loadError(unitId);
            if (error != null) {
                if (listener != null) {
                    listener.onLoadFailed(error);
                }
                return;
            }
            showCampaign();
            loaded = true;
            if (listener != null) {
                listener.onLoadSuccessed();
            }
            if (isAttachedToWindow()) {
                logImpression();
            }
        });
    }

    public void release() {
        removeCallbacks(refresh);
        removeAllViews();
        loaded = false;
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            StandIns.post(this::logImpression);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(refresh);
        super.onDetachedFromWindow();
    }

    private void showCampaign() {
        Campaign campaign = MtgStage.take(unitId, 1).get(0);
        removeAllViews();
        addView(StandIns.adView(getContext(), campaign.getAppName(), v -> {
            if (listener != null) {
                listener.onClick();
            }
        }, allowShowCloseBtn ? v -> close() : null), new LayoutParams(size.getWidth(), size.getHeight(), Gravity.CENTER));
    }

    private void logImpression() {
        if (!loaded || !isAttachedToWindow()) {
            return;
        }
        if (listener != null) {
            listener.onLogImpression();
        }
        removeCallbacks(refresh);
        if (refreshTime > 0) {
            postDelayed(refresh, refreshTime * 1000L);
        }
    }

    private void close() {
        removeCallbacks(refresh);
        removeAllViews();
        loaded = false;
        if (listener != null) {
            listener.onCloseBanner();
        }
    }
}
