/*
 * Stand-in for the GDT (Tencent) SDK's NativeExpressAD: loadAD(count) answers (posted) onADLoaded with
 * express ad views of the asked size, or onNoAD when the placement id contains "nofill"; the views report
 * render, exposure, clicks and close to this loader's listener.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.StandInSupport;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.valretix.server.StandIns;

import java.util.List;

public class NativeExpressAD {

    private final Context mContext;
    private final ADSize mSize;
    private final String mPosId;
    private final NativeExpressADListener mListener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        mContext = context;
        mSize = size;
        mPosId = posId;
        mListener = listener;
    }

    /** The stand-in's express ads are image ads, so the video settings change nothing. */
    public void setVideoOption(VideoOption videoOption) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD(int count) {
        StandInSupport.answer(GDTADManager.getInstance().getAppId(), mPosId, count,
                (i, n) -> new NativeExpressADView(mContext, mSize, StandIns.title("GDT ad", mPosId, i), mListener),
                mListener::onADLoaded, mListener::onNoAD);
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onNoAD(AdError error);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}
