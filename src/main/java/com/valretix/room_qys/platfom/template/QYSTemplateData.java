package com.valretix.room_qys.platfom.template;

import android.view.View;

import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.openapi.MGExpressAd;

/**
 * The loaded QYS template ad: its view is the container the platform loaded it into.
 */
class QYSTemplateData implements ExpressNativeAdData {

    private QYSTemplate mPlatform;

    QYSTemplateData(QYSTemplate platform) {
        mPlatform = platform;
    }

    @Override
    public View getExpressNativeAdView() {
        return mPlatform.getAdView();
    }

    @Override
    public int getAdPatternType() {
        return 0;
    }

    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback callback) {
        mPlatform.setInteractListener(callback);
    }

    @Override
    public void render() {
        mPlatform.onRender();
    }

    @Override
    public void destroy() {
        mPlatform.setInteractListener(null);
    }
}
