package com.valretix.platform.feed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.core.bean.AdRequest;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.core.BasePlatform;

import java.util.List;

/**
 * Base of the feed adapters. The feed strategy calls init (which fills the mThirdParty* fields),
 * setSolicitedPlatformName and then preload.
 */
public abstract class BaseFeedAdAdapter extends BasePlatform {

    protected String mThirdPartyAppKey;
    protected String mThirdPartyAppSecret;
    protected String mThirdPartyBlockId;
    /**
     * The DSP id the adapter reports under.
     */
    protected String mSolicitedPlatformName;

    @Override
    public void init(String appKey, String appSecret, String thirdPartyBlockId, int level) {
        super.init(appKey, appSecret, thirdPartyBlockId, level);
        mThirdPartyAppKey = appKey;
        mThirdPartyAppSecret = appSecret;
        mThirdPartyBlockId = thirdPartyBlockId;
    }

    public void setSolicitedPlatformName(String platformName) {
        mSolicitedPlatformName = platformName;
    }

    public abstract void preload(Context context, AdRequest request, FeedAdLoadListener listener);

    public boolean isTimeout() {
        return false;
    }

    /**
     * Binds a loaded ad (the SDK's own object) to the app's views.
     */
    public abstract void registerViewForInteraction(ViewGroup convertView, ViewGroup adContainer,
                                                    List<View> clickViews, List<View> creativeViews,
                                                    Object realAd, MGFeedAd.FeedADInteractCallback callback);

    public abstract void release(Object realAd);

    /**
     * Runs the task later on the main thread.
     */
    protected void postTask(Runnable task) {
        MainThreadScheduler.post(task);
    }

    protected boolean isVisibleToUser(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }
}
