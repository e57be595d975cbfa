package com.valretix.platform.interstitial;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.adutil.parser.NativeCustomBean;
import com.valretix.common.utils.LogUtil;

/**
 * A fragment that shows a NativeCustomBean in our template (NativeView). Once its view is built
 * it hands the NativeView to its IToutiaoListener, so the SDK can register its views.
 */
public class TemplateFragment extends Fragment {

    private static final String TAG = "ValretixAds_TemplateFragment";

    private NativeCustomBean mBean;
    private IToutiaoListener mListener;
    private View.OnClickListener mCloseListener;

    public interface IToutiaoListener {
        void onCreateView(NativeView view);
    }

    public static TemplateFragment newInstance(NativeCustomBean bean, IToutiaoListener listener) {
        TemplateFragment fragment = new TemplateFragment();
        fragment.mBean = bean;
        fragment.mListener = listener;
        return fragment;
    }

    /**
     * Set by InterstitialNativeManager: what a click on the close view does.
     */
    void setOnCloseListener(View.OnClickListener closeListener) {
        mCloseListener = closeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView");
        NativeView nativeView = new NativeView(getActivity(), mBean);
        nativeView.getCloseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseListener != null) {
                    mCloseListener.onClick(v);
                }
            }
        });
        if (mListener != null) {
            mListener.onCreateView(nativeView);
        }
        nativeView.getRootLayout().setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return nativeView.getRootLayout();
    }
}
