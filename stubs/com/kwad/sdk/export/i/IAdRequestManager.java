/*
 * Stand-in for the Kuaishou SDK's ad loader (com.kwad.sdk.export.i.IAdRequestManager) and its load listeners.
 */
package com.kwad.sdk.export.i;

import com.kwad.sdk.protocol.model.AdScene;

import java.util.List;

public interface IAdRequestManager {

    void loadFullScreenVideoAd(AdScene scene, FullScreenVideoAdListener listener);

    void loadFeedAd(AdScene scene, FeedAdListener listener);

    void loadNativeAd(AdScene scene, NativeAdListener listener);

    interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);
    }

    interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> adList);
    }
}
