package com.valretix.room_toutiao.platform.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.core.strategy.AdEvent;
import com.valretix.openapi.MGExpressAd;

import java.lang.ref.WeakReference;

/**
 * A rendered Toutiao draw express ad: its express view in a wrapper of the accepted size.
 */
class TTDrawExpressData implements ExpressNativeAdData {

    private TTDrawExpress mPlatform;
    private TTNativeExpressAd mAd;
    private WeakReference<Context> mContext;
    private RelativeLayout mAdContainerWrapper;
    private boolean callSdkShow = false;

    TTDrawExpressData(TTDrawExpress platform, TTNativeExpressAd ad, Context context, float width, float height) {
        mPlatform = platform;
        mAd = ad;
        // the ad is rendered at the accepted size already; width and height are not needed again
        mContext = new WeakReference<>(context);
    }

    @Override
    public View getExpressNativeAdView() {
        if (mAdContainerWrapper == null) {
            Context context = mContext.get();
            if (context == null) {
                return null;
            }
            mAdContainerWrapper = new RelativeLayout(context);
            mAdContainerWrapper.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View adView = mAd.getExpressAdView();
            if (adView != null) {
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                mAdContainerWrapper.addView(adView);
            }
        } else if (mAdContainerWrapper.getParent() instanceof ViewGroup) {
            ((ViewGroup) mAdContainerWrapper.getParent()).removeView(mAdContainerWrapper);
        }
        return mAdContainerWrapper;
    }

    @Override
    public int getAdPatternType() {
        return mAd.getImageMode();
    }

    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback callback) {
        mPlatform.setInteractListener(mAd, callback);
    }

    /**
     * The ad was rendered before the load was reported; this only marks the show request.
     */
    @Override
    public void render() {
        if (!callSdkShow) {
            callSdkShow = true;
            mPlatform.onEvent(new AdEvent(3));
        }
    }

    @Override
    public void destroy() {
        mPlatform.releaseAd(mAd);
        mAd.destroy();
    }
}
