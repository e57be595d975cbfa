/*
 * Stand-in for the Mintegral SDK's native loader (com.mintegral.msdk.out.MtgNativeHandler): a load answers later
 * on the main thread with "ad_num" campaigns of "unit_id"; a registered view reports its impression, and a click
 * on one of its click views reports the click (the same Campaign object) and the redirection.
 */
package com.mintegral.msdk.out;

import android.content.Context;
import android.view.View;

import com.valretix.server.StandIns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MtgNativeHandler {

    private final Map<String, Object> properties;
    private final Map<Campaign, List<View>> registeredViews = new HashMap<>();
    private NativeListener.NativeAdListener adListener;
    private NativeListener.NativeTrackingListener trackingListener;

    public MtgNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    /** The properties of a unit's load, to be completed by the caller. */
    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        adListener = listener;
    }

    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
        trackingListener = listener;
    }

    public void load() {
        final String unitId = (String) properties.get("unit_id");
        final int count = MtgStage.count(properties);
        Object layoutType = properties.get("layout_type");
        final int template = layoutType instanceof Number ? ((Number) layoutType).intValue() : 0;
        StandIns.post(() -> {
            if (adListener == null) {
                return;
            }
            String error = MtgStage.loadError(unitId);
            if (error != null) {
                adListener.onAdLoadError(error);
            } else {
                adListener.onAdLoaded(MtgStage.take(unitId, count), template);
            }
        });
    }

    public void registerView(View view, List<View> clickViews, final Campaign campaign) {
        List<View> views = new ArrayList<>();
        if (clickViews != null) {
            views.addAll(clickViews);
        }
        if (views.isEmpty()) {
            views.add(view);
        }
        for (View clickView : views) {
            clickView.setOnClickListener(v -> click(campaign));
        }
        registeredViews.put(campaign, views);
        StandIns.post(() -> {
            if (adListener != null) {
                adListener.onLoggingImpression(campaign.getType());
            }
        });
    }

    public void unregisterView(View view, Campaign campaign) {
        List<View> views = registeredViews.remove(campaign);
        if (views != null) {
            for (View clickView : views) {
                clickView.setOnClickListener(null);
            }
        }
    }

    private void click(Campaign campaign) {
        if (adListener != null) {
            adListener.onAdClick(campaign);
        }
        if (trackingListener != null) {
            trackingListener.onStartRedirection(campaign, campaign.getClickUrl());
            trackingListener.onFinishRedirection(campaign, campaign.getClickUrl());
        }
    }
}
