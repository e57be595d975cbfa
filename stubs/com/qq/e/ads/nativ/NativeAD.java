/*
 * Stand-in for the GDT (Tencent) SDK's NativeAD (legacy native API, which takes its app id itself):
 * loadAD(count) answers (posted) onADLoaded with the ads, or onNoAD when the placement id contains "nofill".
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.StandInSupport;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeAD {

    private final String mAppId;
    private final String mPosId;
    private final NativeAdListener mListener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        mAppId = appId;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD(int count) {
        StandInSupport.<NativeADDataRef>answer(mAppId, mPosId, count, (i, n) -> new NativeADDataImpl(mPosId, i, n),
                mListener::onADLoaded, mListener::onNoAD);
    }

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> ads);

        void onNoAD(AdError error);

        void onADError(NativeADDataRef ad, AdError error);

        void onADStatusChanged(NativeADDataRef ad);
    }
}
