/*
 * Stand-in for the GDT (Tencent) SDK's NativeUnifiedAD: loadData(count) answers (posted) onADLoaded with
 * the ads, or onNoAD when the placement id contains "nofill".
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.StandInSupport;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {

    private final String mPosId;
    private final NativeADUnifiedListener mListener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadData(final int count) {
        StandInSupport.post(() -> {
            AdError error = StandInSupport.loadError(mPosId);
            if (error != null) {
                mListener.onNoAD(error);
                return;
            }
            int total = StandInSupport.count(count);
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < total; i++) {
                ads.add(new NativeUnifiedADDataImpl(mPosId, i, total));
            }
            mListener.onADLoaded(ads);
        });
    }
}
