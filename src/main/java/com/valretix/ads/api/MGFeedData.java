package com.valretix.ads.api;

import android.view.View;
import android.view.ViewGroup;

import com.valretix.openapi.MGFeedAd;

import java.util.List;

/**
 * One loaded feed ad, as the app sees it.
 */
public interface MGFeedData {

    String getTitle();

    String getDescription();

    String getIconUrl();

    String getImageUrl();

    String getActionText();

    double getRating();

    void registerView(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViews,
                      List<View> creativeViews, MGFeedAd.FeedADInteractCallback callback);

    void release();
}
