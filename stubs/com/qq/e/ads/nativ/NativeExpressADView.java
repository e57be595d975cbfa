/*
 * Stand-in for the GDT (Tencent) SDK's NativeExpressADView: an express ad's view, laid out at the size
 * asked. render() fills it (posted) and reports onRenderSuccess; once rendered and attached it reports
 * its exposure (once); a click fires onADClicked and onADLeftApplication, its close view onADClosed.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.StandInSupport;
import com.qq.e.comm.pi.AdData;
import com.valretix.server.StandIns;

public class NativeExpressADView extends FrameLayout {

    private static final AdData BOUND_DATA = () -> StandInSupport.PATTERN_1IMAGE_2TEXT;

    private final String mTitle;
    private NativeExpressAD.NativeExpressADListener mListener;
    private boolean mRendered;
    private boolean mExposed;

    NativeExpressADView(Context context, ADSize size, String title, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        mTitle = title;
        mListener = listener;
        setLayoutParams(new ViewGroup.LayoutParams(toPx(size.width, ViewGroup.LayoutParams.MATCH_PARENT),
                toPx(size.height, ViewGroup.LayoutParams.WRAP_CONTENT)));
        StandIns.onAttach(this, false, this::expose);
    }

    /** dp to px; a size of -1 or -2 (or none) gives the layout value given. */
    private int toPx(int dp, int otherwise) {
        if (dp <= 0) {
            return otherwise;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void render() {
        StandIns.post(() -> {
            if (mListener == null) {
                return;
            }
            if (!mRendered) {
                addView(StandIns.adView(getContext(), mTitle, v -> {
                    if (mListener != null) {
                        mListener.onADClicked(this);
                        mListener.onADLeftApplication(this);
                    }
                }, v -> {
                    if (mListener != null) {
                        mListener.onADClosed(this);
                    }
                }));
                mRendered = true;
            }
            mListener.onRenderSuccess(this);
            if (isAttachedToWindow()) {
                expose();
            }
        });
    }

    private void expose() {
        if (mRendered && !mExposed && mListener != null) {
            mExposed = true;
            mListener.onADExposure(this);
        }
    }

    public void destroy() {
        removeAllViews();
        mListener = null;
    }

    public AdData getBoundData() {
        return BOUND_DATA;
    }
}
