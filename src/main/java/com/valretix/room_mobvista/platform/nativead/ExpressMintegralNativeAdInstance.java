/*
 * Wraps one Mintegral Campaign as an ExpressNativeAdData. The constructor builds a template view
 * through ExpressNativeViewFactory and wires its render, close and media-click callbacks. render()
 * first asks the adapter to register the view and its clickable children for the campaign. Only if
 * that returns true is the campaign drawn on the UI thread; otherwise the interaction callback
 * receives onRenderFailed. View callbacks are re-posted to the main thread and read
 * mNativeAdInteractionListener when they run, so events are dropped until
 * setNativeAdInteractionListener has been called. destroy() unregisters from the adapter and
 * releases the view and the activity.
 */
package com.valretix.room_mobvista.platform.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.out.Campaign;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.nativead.express.OnCloseListener;
import com.valretix.platform.nativead.express.OnMediaViewClickListener;
import com.valretix.platform.nativead.express.OnRenderListener;

/**
 * 自渲染原生广告实现，使用 SDK 提供的控件进行渲染
 */
class ExpressMintegralNativeAdInstance implements ExpressNativeAdData {
    /**
     * 当前广告意图类型
     */
    private int mtgAdSourceType;
    /**
     * 模板类型
     */
    private int mExpressPatternType;
    private Campaign mtgCampaign;
    private ExpressMintegralNativeAdAdapter nativeAdAdapter;
    /**
     * Template view built once in the constructor. Its getView() is both what the host places in
     * its layout and what the adapter registers.
     */
    private IExpressNativeView<Campaign> mintegralNativeView;

    private final String TAG;
    private Activity mActivity;
    private AdEventListener mAdEventListener;
    /**
     * Host callback. It is null until setNativeAdInteractionListener runs, and every use checks
     * it, so events before then are dropped.
     */
    private MGExpressAd.ExpressAdInteractCallback mNativeAdInteractionListener;
    /**
     * Makes the AdEvent(3) report go out once per instance, even when render() succeeds more than
     * once.
     */
    private boolean callSdkShow = false;

    ExpressMintegralNativeAdInstance(final ExpressMintegralNativeAdAdapter nativeAdAdapter,
                                     Campaign campaign,
                                     AdEventListener adEventListener) {
        // The tag tolerates a null campaign, in which case it ends in "#null".
        TAG = "ValretixAds_ExpressMintegralNativeAdInstance#" + (campaign != null ? campaign.getId() : null);
        this.nativeAdAdapter = nativeAdAdapter;
        mtgCampaign = campaign;
        mAdEventListener = adEventListener;
        // The activity comes from the adapter and is what the factory builds the view with, so it
        // must be set before createExpressView runs.
        mActivity = nativeAdAdapter.getActivity();
        mtgAdSourceType = mtgCampaign.getType();
        createExpressView(nativeAdAdapter);
    }

    private void createExpressView(final ExpressMintegralNativeAdAdapter nativeAdAdapter) {
        mintegralNativeView = ExpressNativeViewFactory.createNativeView(mActivity, mExpressPatternType);
        mintegralNativeView.setOnRenderListener(new OnRenderListener() {
            @Override
            public void onRenderSuccess() {
                // Render results are re-posted to the main thread, so host callbacks run there
                // whatever thread the view reports on. A success is reported as onRender followed
                // by onShow.
                MainThreadScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mNativeAdInteractionListener != null) {
                            mNativeAdInteractionListener.onRender();
                            mNativeAdInteractionListener.onShow();
                        }
                    }
                });

            }

            @Override
            public void onRenderFail(int errorCode, final String errorMessage) {
                MainThreadScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mNativeAdInteractionListener) {
                            // The view's own errorCode is not forwarded; the host gets 1003
                            // together with the view's message.
                            mNativeAdInteractionListener.onRenderFailed(1003, errorMessage);
                        }
                    }
                });
            }
        });
        mintegralNativeView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose(View closeView) {
                LogUtil.d("[Mintegral] express native ad #onClose");
                MainThreadScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Detaching sits inside a catch, so a failure here still lets onClose and
                        // the close event go out.
                        try {
                            View view = mintegralNativeView.getView();
                            if (view.getParent() instanceof ViewGroup) {
                                ((ViewGroup) view.getParent()).removeView(view);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        if (mNativeAdInteractionListener != null) {
                            mNativeAdInteractionListener.onClose();
                        }
                        if (mAdEventListener != null) {
                            mAdEventListener.onEvent(new AdEvent(6));
                        }
                    }
                });
            }
        });
        mintegralNativeView.setOnMediaViewClickListener(new OnMediaViewClickListener() {
            @Override
            public void onClick(Object clickObject) {
                // Fed by the view's video-click callback; it hands the click to the adapter with
                // this instance's campaign.
                if (nativeAdAdapter != null) {
                    nativeAdAdapter.onNativeAdMediaViewClick(mtgCampaign);
                }
            }
        });
    }

    @Override
    public View getExpressNativeAdView() {
        return mintegralNativeView.getView();
    }

    @Override
    public void setNativeAdInteractionListener(final MGExpressAd.ExpressAdInteractCallback interactionListener) {
        mNativeAdInteractionListener = interactionListener;
        // Also hands the callback to the adapter keyed by this campaign; destroy() reverses this
        // with unregisterInteractionListener.
        nativeAdAdapter.registerInteractionListener(mtgCampaign, interactionListener);
    }

    @Override
    public int getAdPatternType() {
        return mtgAdSourceType;
    }

    @Override
    public void render() {
        try {
            // The adapter must accept the root view and its clickable children before anything is
            // drawn. A false result or any throw falls through to the onRenderFailed call at the
            // end.
            boolean result = nativeAdAdapter.registerView(mintegralNativeView.getView(),
                    mintegralNativeView.getClickableViewList(),
                    mtgCampaign);
            if (result) {
                MainThreadScheduler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drawing runs on the UI thread because it touches views. The template
                        // view then reports success or failure through the listener wired in
                        // createExpressView.
                        mintegralNativeView.render(mtgCampaign);
                        if (callSdkShow == false) {
                            callSdkShow = true;
                            if (mAdEventListener != null) {
                                mAdEventListener.onEvent(new AdEvent(3));
                            }
                        }
                    }
                });
                // Skips the failure report below, which is reached only when registration returned
                // false or threw.
                return;
            } else {
                LogUtil.e(TAG, "[Mintegral] express native ad render fail, reason : register view failed");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.e(TAG, "[Mintegral] express native ad render fail: " + e);
        }
        // Unlike the view's own render callbacks, this failure is reported on the caller's thread
        // rather than posted.
        if (mNativeAdInteractionListener != null) {
            mNativeAdInteractionListener.onRenderFailed(1003, "[Mintegral] Express native view register view fail.");
        }
    }

    @Override
    public void destroy() {
        // The view is unregistered while it still exists and only then destroyed. Nulling it makes
        // a second destroy() skip this block.
        if (mintegralNativeView != null) {
            if (nativeAdAdapter != null) {
                nativeAdAdapter.unregisterView(mintegralNativeView.getView(), mtgCampaign);
            }
            mintegralNativeView.destroy();
            mintegralNativeView = null;
        }
        if (nativeAdAdapter != null) {
            nativeAdAdapter.unregisterInteractionListener(mtgCampaign);
        }
        mActivity = null;
    }
}
