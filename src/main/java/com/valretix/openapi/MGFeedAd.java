package com.valretix.openapi;

import com.valretix.ads.api.MGFeedData;

import java.util.List;

/**
 * Feed ads: the app creates one, sets a load callback and calls load().
 */
public interface MGFeedAd {

    void load();

    interface FeedADLoadCallback {

        void onLoadFailed(int code, String msg);

        void onLoaded(List<MGFeedData> ads);
    }

    interface FeedADInteractCallback {

        void onClick();

        void onShow();
    }
}
