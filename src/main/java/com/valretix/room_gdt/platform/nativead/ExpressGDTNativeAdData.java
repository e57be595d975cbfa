/*
 * Wraps a single NativeExpressADView for the caller and ties it to the ExpressGDTNativeAd that
 * loaded it. render() asks the view to render and sends event 3 to the listener only on the first
 * call. setNativeAdInteractionListener stores the caller's callback in the owner's table, keyed by
 * this view. destroy() removes that entry and then destroys the view.
 */
package com.valretix.room_gdt.platform.nativead;

import android.view.View;

import com.valretix.ads.api.AdError;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

class ExpressGDTNativeAdData implements ExpressNativeAdData {

    private AdEventListener eventListener;
    private NativeExpressADView expressADView;
    /**
     * Makes sure event 3 is sent at most once per instance, however often render is called.
     */
    private boolean callSdkShow = false;
    private ExpressGDTNativeAd nativeAd;

    ExpressGDTNativeAdData(ExpressGDTNativeAd nativeAd, NativeExpressADView view,
                           AdEventListener eventListener) {
        this.nativeAd = nativeAd;
        this.expressADView = view;
        this.eventListener = eventListener;
    }

    @Override
    public View getExpressNativeAdView() {
        return expressADView;
    }

    @Override
    public void render() {
        if(expressADView != null){
            expressADView.render();
            if(!callSdkShow){
                callSdkShow = true;
                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(3));
                }
            }
        } else {
            if (eventListener != null) {
                // Without a view no render happens; an error event with code -1 is sent instead.
                eventListener.onEvent(new AdEvent(-1, this,
                        new AdError(-1, "Unknown error!")));
            }
        }
    }

    @Override
    public void destroy() {
        // Clearing nativeAd makes any later setNativeAdInteractionListener call do nothing. A
        // second destroy skips unregistering but still calls destroy on the view again.
        if (nativeAd != null) {
            nativeAd.unregisterInteractionListener(expressADView);
            nativeAd = null;
        }
        if (expressADView != null) {
            expressADView.destroy();
        }
    }

    @Override
    public int getAdPatternType() {
        // Returns 0 when there is no view or no bound data.
        if (expressADView != null && expressADView.getBoundData() != null) {
            return expressADView.getBoundData().getAdPatternType();
        }
        return 0;
    }

    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback listener) {
        if (nativeAd != null) {
            nativeAd.registerInteractionListener(expressADView, listener);
        }
    }

}
