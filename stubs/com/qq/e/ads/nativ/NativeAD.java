/*
 * Stand-in for the GDT (Tencent) SDK's NativeAD (legacy native API, which takes its app id itself):
 * loadAD(count) answers (posted) onADLoaded with the ads, or onNoAD when the placement id contains "nofill".
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.StandInSupport;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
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

    public void loadAD(final int count) {
        StandInSupport.post(() -> {
            AdError error = StandInSupport.loadError(mAppId, mPosId);
            if (error != null) {
                mListener.onNoAD(error);
                return;
            }
            int total = StandInSupport.count(count);
            List<NativeADDataRef> ads = new ArrayList<>();
            for (int i = 0; i < total; i++) {
                ads.add(new NativeADDataRefImpl(mPosId, i, total));
            }
            mListener.onADLoaded(ads);
        });
    }

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> ads);

        void onNoAD(AdError error);

        void onADError(NativeADDataRef ad, AdError error);

        void onADStatusChanged(NativeADDataRef ad);
    }
}
