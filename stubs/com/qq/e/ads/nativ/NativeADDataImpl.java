/*
 * Stand-in for the GDT (Tencent) SDK's ad data behind NativeADDataRef (legacy native API, rendered by the
 * app, which reports exposure and clicks through it) and NativeUnifiedADData (bound to the app's views,
 * which report exposure (once) and clicks to the event listener): made from the placement id, images on the
 * server stand-in; the ads open a web page (not an app, so no score).
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.StandInSupport;
import com.valretix.server.StandIns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class NativeADDataImpl implements NativeADDataRef, NativeUnifiedADData {

    private static final String TAG = "GDTStandIn";

    private final String mPosId;
    private final int mIndex;
    private final int mCount;
    private NativeADEventListener mListener;
    private NativeAdContainer mContainer;
    private View mLogo;
    private View.OnAttachStateChangeListener mExposureWatcher;
    private final List<View> mClickViews = new ArrayList<>();
    private boolean mExposed;

    NativeADDataImpl(String posId, int index, int count) {
        mPosId = posId;
        mIndex = index;
        mCount = count;
    }

    @Override
    public String getTitle() {
        return StandIns.title("GDT ad", mPosId, mIndex);
    }

    @Override
    public String getDesc() {
        return StandIns.description(mPosId, mIndex, mCount);
    }

    @Override
    public String getIconUrl() {
        return StandIns.iconUrl();
    }

    @Override
    public String getImgUrl() {
        return StandIns.imageUrl();
    }

    @Override
    public List<String> getImgList() {
        return Collections.singletonList(getImgUrl());
    }

    @Override
    public int getAdPatternType() {
        return StandInSupport.PATTERN_1IMAGE_2TEXT;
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
        if (view != null) {
            Log.d(TAG, "click on " + getTitle());
        }
    }

    @Override
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        unbind();
        mContainer = container;
        TextView logo = new TextView(context);
        logo.setText("GDT");
        container.addView(logo, logoParams != null ? logoParams : new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        mLogo = logo;
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onADClicked();
                    }
                });
                mClickViews.add(view);
            }
        }
        mExposureWatcher = StandIns.onAttach(container, false, () -> {
            if (!mExposed && mListener != null) {
                mExposed = true;
                mListener.onADExposed();
            }
        });
    }

    private void unbind() {
        if (mContainer != null) {
            mContainer.removeOnAttachStateChangeListener(mExposureWatcher);
            mContainer.removeView(mLogo);
            mContainer = null;
        }
        for (View view : mClickViews) {
            view.setOnClickListener(null);
        }
        mClickViews.clear();
    }

    @Override
    public void setNativeAdEventListener(NativeADEventListener listener) {
        mListener = listener;
    }

    /** Resumes the ad's video; the stand-in's ads are image ads, so nothing plays. */
    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        unbind();
        mListener = null;
    }
}
