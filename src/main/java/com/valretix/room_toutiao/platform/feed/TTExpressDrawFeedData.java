/*
 * Wraps one express-rendered ad object from the openadsdk so it can be handed out as an
 * MGFeedData. It exposes no text or image fields of its own: the getters return empty strings, a
 * fixed action text and a fixed rating. registerView passes the ad and the caller's callback to
 * the owning TTExpressDrawFeed. It then places the SDK's express view inside a RelativeLayout
 * wrapper that is built once and moved between containers. release hands the ad back to the feed
 * and then destroys it.
 */
package com.valretix.room_toutiao.platform.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valretix.ads.api.MGFeedData;
import com.valretix.common.utils.LogUtil;
import com.valretix.openapi.MGFeedAd;

import java.lang.ref.WeakReference;
import java.util.List;

public class TTExpressDrawFeedData implements MGFeedData {
    private static final String TAG = "ValretixAds_TTExpressDrawFeedData";

    private TTExpressDrawFeed platform;
    private TTNativeExpressAd ad;
    /**
     * Held weakly; it is read only on the first registerView call, when the wrapper is built.
     */
    private WeakReference<Context> context;
    private float width;
    private float height;
    /**
     * Built on the first registerView call and reused afterwards, so the SDK's express view is
     * added to a parent only once.
     */
    private RelativeLayout adContainerWrapper;

    public TTExpressDrawFeedData(TTExpressDrawFeed feed, TTNativeExpressAd ad, Context context, float width, float height) {
        this.platform = feed;
        this.ad = ad;
        this.context = new WeakReference<>(context);
        this.width = width;
        this.height = height;
    }

    @Override
    public String getTitle() {
        // Title, description and both URLs come back as empty strings rather than null.
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public String getActionText() {
        // The same action text is returned for every ad, whatever the ad contains.
        return "立即查看";
    }

    @Override
    public double getRating() {
        return 5;
    }

    @Override
    public void registerView(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList, List<View> creativeViewList, MGFeedAd.FeedADInteractCallback listener) {
        LogUtil.d(TAG, "registerView: ");
        // This runs on every call, before any view work, so a new callback is attached even when
        // the wrapper is reused.
        platform.register(ad, listener);

        if (adContainerWrapper == null) {
            adContainerWrapper = new RelativeLayout(context.get());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            adContainerWrapper.setLayoutParams(params);
            adContainerWrapper.addView(ad.getExpressAdView());
        } else {
            // On later calls the wrapper may still sit in an earlier container; Android rejects
            // adding a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) adContainerWrapper.getParent();
            if (parent != null) {
                parent.removeView(adContainerWrapper);
            }
        }

        // The container is cleared so that a recycled row shows only this ad's wrapper.
        adContainer.removeAllViews();
        adContainer.addView(adContainerWrapper);
    }

    @Override
    public void release() {
        // The ad is handed back to the feed before destroy is called on it.
        platform.releaseAd(ad);
        ad.destroy();
    }
}
