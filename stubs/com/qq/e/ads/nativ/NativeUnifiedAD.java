/*
 * Stand-in for the GDT (Tencent) SDK's NativeUnifiedAD: loadData(count) answers (posted) onADLoaded with
 * the ads, or onNoAD when the placement id contains "nofill".
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.StandInSupport;
import com.qq.e.comm.managers.GDTADManager;

public class NativeUnifiedAD {

    private final String mPosId;
    private final NativeADUnifiedListener mListener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadData(int count) {
        StandInSupport.<NativeUnifiedADData>answer(GDTADManager.getInstance().getAppId(), mPosId, count,
                (i, n) -> new NativeADDataImpl(mPosId, i, n), mListener::onADLoaded, mListener::onNoAD);
    }
}
