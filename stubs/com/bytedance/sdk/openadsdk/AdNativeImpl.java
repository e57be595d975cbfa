/*
 * Stand-in for the Toutiao (Pangle) SDK's ad loader behind TTAdNative: each load answers on a later turn
 * of the main thread with ads made from the slot, or onError when the code id contains "nofill".
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.valretix.server.StandIns;

import java.util.ArrayList;
import java.util.List;

final class AdNativeImpl implements TTAdNative {

    static final int ERROR_NO_FILL = 20001;

    private interface ErrorCallback {
        void onError(int code, String message);
    }

    private static int sRequests;
    private final Context mContext;

    AdNativeImpl(Context context) {
        mContext = context;
    }

    /** Answers the load on a later turn: onError when the slot does not fill, else onFilled. */
    private static void answer(final AdSlot slot, final ErrorCallback onError, final Runnable onFilled) {
        StandIns.post(() -> {
            if (StandIns.noFill(slot.codeId)) {
                onError.onError(ERROR_NO_FILL, "no ad fill for " + slot.codeId);
            } else {
                onFilled.run();
            }
        });
    }

    private List<FeedAdImpl> feedAds(AdSlot slot, int imageMode) {
        List<FeedAdImpl> ads = new ArrayList<>();
        for (int i = 0; i < slot.count(); i++) {
            ads.add(new FeedAdImpl(mContext, slot, i, imageMode));
        }
        return ads;
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener, final int kind) {
        answer(slot, listener::onError, () -> {
            int request = ++sRequests;
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.count(); i++) {
                ads.add(new ExpressAdImpl(mContext, slot, i, kind, slot.codeId + "-" + request + "-" + i));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMs) {
        // The answer comes on the next turn of the main thread, well inside any timeout: onTimeout never fires.
        answer(adSlot, listener::onError, () -> listener.onSplashAdLoad(new SplashAdImpl(mContext, adSlot)));
    }

    @Override
    public void loadBannerAd(AdSlot adSlot, BannerAdListener listener) {
        answer(adSlot, listener::onError, () -> listener.onBannerAdLoad(new BannerAdImpl(mContext, adSlot)));
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, ExpressAdImpl.KIND_BANNER);
    }

    @Override
    public void loadInteractionAd(AdSlot adSlot, InteractionAdListener listener) {
        answer(adSlot, listener::onError, () -> listener.onInteractionAdLoad(new InteractionAdImpl(adSlot)));
    }

    @Override
    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, ExpressAdImpl.KIND_INTERACTION);
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        answer(adSlot, listener::onError, () -> {
            listener.onFullScreenVideoAdLoad(new VideoAdImpl(adSlot));
            // the video file is cached on the next turn
            StandIns.post(listener::onFullScreenVideoCached);
        });
    }

    @Override
    public void loadNativeAd(AdSlot adSlot, NativeAdListener listener) {
        answer(adSlot, listener::onError, () -> listener.onNativeAdLoad(
                new ArrayList<TTNativeAd>(feedAds(adSlot, FeedAdImpl.IMAGE_MODE_LARGE))));
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        answer(adSlot, listener::onError, () -> listener.onFeedAdLoad(
                new ArrayList<TTFeedAd>(feedAds(adSlot, FeedAdImpl.IMAGE_MODE_LARGE))));
    }

    @Override
    public void loadDrawFeedAd(AdSlot adSlot, DrawFeedAdListener listener) {
        answer(adSlot, listener::onError, () -> listener.onDrawFeedAdLoad(
                new ArrayList<TTDrawFeedAd>(feedAds(adSlot, FeedAdImpl.IMAGE_MODE_VIDEO))));
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, ExpressAdImpl.KIND_DRAW);
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, ExpressAdImpl.KIND_NATIVE);
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        answer(adSlot, listener::onError, () -> {
            listener.onRewardVideoAdLoad(new VideoAdImpl(adSlot));
            // the video file is cached on the next turn
            StandIns.post(listener::onRewardVideoCached);
        });
    }
}
