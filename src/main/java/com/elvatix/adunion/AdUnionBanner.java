package com.elvatix.adunion;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.factory.AdPluginFactory;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.platform.banner.BannerLifeCycleListener;
import com.valretix.platform.banner.BaseBannerPlatform;

/**
 * 横幅广告：loadAd() 加载，加载完成后把横幅的 View 交给监听器
 */
public class AdUnionBanner {

    private static final float BANNER_WIDTH_DP = 320;
    private static final float BANNER_HEIGHT_DP = 50;

    private final Activity mActivity;
    private final String mPosId;
    private final OnAuBannerAdListener mListener;

    public AdUnionBanner(Activity activity, String posId, OnAuBannerAdListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAd() {
        final BaseBannerPlatform platform = AdUnionPlatforms.create(AdPluginFactory.BANNER, mPosId);
        if (platform == null) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onBannerFailed("no banner platform for position " + mPosId);
                }
            });
            return;
        }
        platform.setLoadParams(new AdSlot(mPosId, 1, new AdSlot.ADSize(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT), BANNER_WIDTH_DP, BANNER_HEIGHT_DP));
        platform.setBannerLifeCycleListener(new BannerLifeCycleListener() {
            @Override
            public void onLifeCycle(int code, String msg) {
                if (code == 11) {
                    FrameLayout bannerView = new FrameLayout(mActivity);
                    platform.show(bannerView, mActivity);
                    mListener.onBannerLoaded(bannerView);
                } else if (code == 12 || code == 14) {
                    mListener.onBannerFailed(msg);
                } else if (code == 16) {
                    mListener.onBannerClosed();
                }
            }

            @Override
            public void onClick() {
                mListener.onBannerClicked();
            }
        });
        platform.load(mActivity);
    }
}
