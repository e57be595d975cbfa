/*
 * Stand-in for the GDT (Tencent) SDK's NativeExpressAD: loadAD(count) answers (posted) onADLoaded with
 * express ad views of the asked size, or onNoAD when the placement id contains "nofill"; the views report
 * render, exposure, clicks and close to this loader's listener.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.StandInSupport;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {

    private final Context mContext;
    private final ADSize mSize;
    private final String mPosId;
    private final NativeExpressADListener mListener;
    /** The stand-in's express ads are image ads, so the video settings are kept as given. */
    private VideoOption mVideoOption;
    private int mVideoPlayPolicy;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        mContext = context;
        mSize = size;
        mPosId = posId;
        mListener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        mVideoOption = videoOption;
    }

    public void setVideoPlayPolicy(int policy) {
        mVideoPlayPolicy = policy;
    }

    public void loadAD(final int count) {
        StandInSupport.post(() -> {
            AdError error = StandInSupport.loadError(mPosId);
            if (error != null) {
                mListener.onNoAD(error);
                return;
            }
            int total = StandInSupport.count(count);
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < total; i++) {
                views.add(new NativeExpressADView(mContext, mSize, StandInSupport.title(mPosId, i), mListener));
            }
            mListener.onADLoaded(views);
        });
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
