package com.valretix.ads.api;

import java.util.List;

/**
 * Load result of a feed adapter.
 */
public interface FeedAdLoadListener {

    void onAdError(int code, String msg);

    void onAdLoaded(List<MGFeedData> ads);
}
