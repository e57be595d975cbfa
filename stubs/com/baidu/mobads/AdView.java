/*
 * Stand-in for the Baidu SDK's AdView (banner): it loads on the main thread's next turn (after the app
 * set its listener) and answers onAdReady, or onAdFailed when the placement id contains "nofill" or no app
 * sid was set. Each time it is attached with an ad it reports onAdShow; a click fires onAdClick and its
 * close view onAdClose. It has one creative, so it never switches (onAdSwitch).
 */
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.valretix.server.StandIns;

import org.json.JSONException;
import org.json.JSONObject;

public class AdView extends RelativeLayout {

    private final AdSize mAdSize;
    private final String mPlaceId;
    private AdViewListener mListener;
    private boolean mReady;
    private boolean mDestroyed;

    public static void setAppSid(Context context, String appSid) {
        StandInSupport.setAppSid(appSid);
    }

    public AdView(Context context, AdSize adSize, String placeId) {
        super(context);
        mAdSize = adSize;
        mPlaceId = placeId;
        StandIns.post(this::load);
        StandIns.onAttach(this, false, this::onShown);
    }

    public void setListener(AdViewListener listener) {
        mListener = listener;
    }

    private void load() {
        if (mDestroyed) {
            return;
        }
        String error = StandInSupport.loadError(mPlaceId);
        if (error != null) {
            if (mListener != null) {
                mListener.onAdFailed(error);
            }
            return;
        }
        addView(StandIns.adView(getContext(), StandInSupport.title(mAdSize.name(), mPlaceId), v -> {
            if (mListener != null) {
                mListener.onAdClick(info());
            }
        }, v -> {
            if (mListener != null) {
                mListener.onAdClose(info());
            }
        }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mReady = true;
        if (mListener != null) {
            mListener.onAdReady(this);
        }
        if (isAttachedToWindow()) {
            onShown();
        }
    }

    private void onShown() {
        if (mReady && !mDestroyed && mListener != null) {
            mListener.onAdShow(info());
        }
    }

    private JSONObject info() {
        JSONObject info = new JSONObject();
        try {
            info.put("placeId", mPlaceId);
            info.put("size", mAdSize.name());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info;
    }

    public void destroy() {
        mDestroyed = true;
        removeAllViews();
        mListener = null;
    }
}
