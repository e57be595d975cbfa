/*
 * Stand-in for the GDT (Tencent) SDK's ad data behind NativeADDataRef: made from the placement id, images
 * on the server stand-in; the ads open a web page (not an app, so no score). Exposures and clicks are
 * recorded once each, as the SDK reports them once.
 */
package com.qq.e.ads.nativ;

import android.util.Log;
import android.view.View;

import com.qq.e.comm.StandInSupport;

final class NativeADDataRefImpl implements NativeADDataRef {

    private static final String TAG = "GDTStandIn";

    private final String mPosId;
    private final int mIndex;
    private final int mCount;
    private boolean mExposed;
    private boolean mClicked;

    NativeADDataRefImpl(String posId, int index, int count) {
        mPosId = posId;
        mIndex = index;
        mCount = count;
    }

    @Override
    public String getTitle() {
        return StandInSupport.title(mPosId, mIndex);
    }

    @Override
    public String getDesc() {
        return StandInSupport.description(mPosId, mIndex, mCount);
    }

    @Override
    public String getIconUrl() {
        return StandInSupport.iconUrl();
    }

    @Override
    public String getImgUrl() {
        return StandInSupport.imageUrl();
    }

    @Override
    public int getAPPScore() {
        return 0;
    }

    @Override
    public boolean isAPP() {
        return false;
    }

    @Override
    public void onExposured(View view) {
        if (!mExposed && view != null) {
            mExposed = true;
            Log.d(TAG, "exposure of " + getTitle());
        }
    }

    @Override
    public void onClicked(View view) {
        if (!mClicked && view != null) {
            mClicked = true;
            Log.d(TAG, "click on " + getTitle());
        }
    }
}
