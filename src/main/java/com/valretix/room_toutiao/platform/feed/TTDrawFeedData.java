package com.valretix.room_toutiao.platform.feed;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

/**
 * A Toutiao draw feed ad as the app sees it: a TTFeedData of the draw ad.
 */
class TTDrawFeedData extends TTFeedData {

    TTDrawFeedData(TTDrawFeed adapter, TTDrawFeedAd drawFeedAd) {
        super(adapter, drawFeedAd);
    }
}
