package com.valretix.room_mobvista.platform.feed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.out.Campaign;
import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.MGFeedAd;

import java.util.List;

/**
 * A Mintegral feed ad (a Campaign) as the app sees it.
 */
class MTGFeedData implements MGFeedData {

    private MTGFeedAdAdapter mAdAdapter;
    private Campaign mCampaign;

    MTGFeedData(MTGFeedAdAdapter adapter, Campaign campaign) {
        mAdAdapter = adapter;
        mCampaign = campaign;
    }

    @Override
    public String getTitle() {
        return mCampaign.getAppName();
    }

    @Override
    public String getDescription() {
        return mCampaign.getAppDesc();
    }

    @Override
    public String getIconUrl() {
        return mCampaign.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return mCampaign.getImageUrl();
    }

    @Override
    public String getActionText() {
        String action = mCampaign.getAdCall();
        return TextUtils.isEmpty(action) ? "\u67e5\u770b\u8be6\u60c5" : action;
    }

    @Override
    public double getRating() {
        return mCampaign.getRating();
    }

    @Override
    public void registerView(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList,
                             List<View> creativeViewList, MGFeedAd.FeedADInteractCallback listener) {
        if (mAdAdapter != null) {
            mAdAdapter.registerViewForInteraction(convertView, adContainer, clickableViewList, creativeViewList,
                    mCampaign, listener);
        }
    }

    @Override
    public void release() {
        if (mAdAdapter != null) {
            mAdAdapter.release(mCampaign);
        }
    }
}
