/*
 * Stand-in for the Kuaishou SDK's ad manager (com.kwad.sdk): the stand-in's own class behind IAdRequestManager.
 * Each load answers later on the main thread with the ads asked for, made from the scene
 * (position id, size, count); creatives point at the server stand-in.
 */
package com.kwad.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFeedAd;
import com.kwad.sdk.export.i.KsFullScreenVideoAd;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.nativead.KsImage;
import com.kwad.sdk.protocol.model.AdScene;
import com.kwad.sdk.video.VideoPlayConfig;
import com.valretix.server.StandIns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class KsAdManager implements IAdRequestManager {

    private static final int IMAGE_WIDTH = 1280;
    private static final int IMAGE_HEIGHT = 720;

    private final String appId;

    KsAdManager(String appId) {
        this.appId = appId;
    }

    @Override
    public void loadFullScreenVideoAd(final AdScene scene, final FullScreenVideoAdListener listener) {
        StandIns.post(() -> listener.onFullScreenVideoAdLoad(
                Collections.<KsFullScreenVideoAd>singletonList(new FullScreenVideoAd(title(scene, 0)))));
    }

    @Override
    public void loadFeedAd(final AdScene scene, final FeedAdListener listener) {
        StandIns.post(() -> {
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(new FeedAd(title(scene, i), scene.width, scene.height));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    @Override
    public void loadNativeAd(final AdScene scene, final NativeAdListener listener) {
        StandIns.post(() -> {
            List<KsNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(new NativeAd(title(scene, i), i % 2 == 0 ? 2 : 1));
            }
            listener.onNativeAdLoad(ads);
        });
    }

    private String title(AdScene scene, int index) {
        return "Kuaishou ad " + (index + 1) + " of " + scene.posId + " (app " + appId + ")";
    }

    private static final class FullScreenVideoAd implements KsFullScreenVideoAd {

        private final String title;
        private FullScreenVideoAdInteractionListener listener;
        private boolean shown;
        private boolean ended;

        FullScreenVideoAd(String title) {
            this.title = title;
        }

        @Override
        public boolean isAdEnable() {
            return !shown;
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, VideoPlayConfig config) {
            if (activity == null || activity.isFinishing()) {
                StandIns.post(() -> {
                    if (listener != null) {
                        listener.onVideoPlayError(-1, 0);
                    }
                });
                return;
            }
            shown = true;
            String orientation = config != null && config.isShowLandscape() ? " (landscape)" : " (portrait)";
            StandIns.showInActivity(activity, StandIns.adView(activity, title + orientation, v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }, this::close));
            StandIns.post(() -> {
                if (listener != null) {
                    listener.onVideoPlayStart();
                }
            });
            StandIns.post(() -> {
                ended = true;
                if (listener != null) {
                    listener.onVideoPlayEnd();
                }
            });
        }

        private void close(View closeView) {
            StandIns.removeAdOf(closeView);
            if (listener == null) {
                return;
            }
            if (!ended) {
                listener.onSkippedVideo();
            }
            listener.onPageDismiss();
        }
    }

    private static final class FeedAd implements KsFeedAd {

        private final String title;
        private final int width;
        private final int height;
        private AdInteractionListener listener;
        private boolean soundEnable;
        private View feedView;

        FeedAd(String title, int width, int height) {
            this.title = title;
            this.width = width;
            this.height = height;
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setVideoSoundEnable(boolean enable) {
            soundEnable = enable;
        }

        @Override
        public View getFeedView(Context context) {
            if (feedView == null) {
                feedView = StandIns.adView(context, title + (soundEnable ? "" : " (muted)"), v -> {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }, v -> {
                    if (listener != null) {
                        listener.onDislikeClicked();
                    }
                });
                feedView.setLayoutParams(new ViewGroup.LayoutParams(
                        width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                        height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
                StandIns.onAttach(feedView, true, () -> {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                });
            }
            return feedView;
        }
    }

    private static final class NativeAd implements KsNativeAd {

        private final String title;
        private final int interactionType;
        private final List<KsImage> images;
        private Bitmap sdkLogo;

        NativeAd(String title, int interactionType) {
            this.title = title;
            this.interactionType = interactionType;
            images = Collections.singletonList(new KsImage(IMAGE_WIDTH, IMAGE_HEIGHT, StandIns.imageUrl()));
        }

        /** 2: a single image. */
        @Override
        public int getMaterialType() {
            return 2;
        }

        @Override
        public List<KsImage> getImageList() {
            return images;
        }

        @Override
        public String getActionDescription() {
            return title;
        }

        @Override
        public String getAdDescription() {
            return "Description of " + title;
        }

        @Override
        public int getInteractionType() {
            return interactionType;
        }

        @Override
        public Bitmap getSdkLogo() {
            if (sdkLogo == null) {
                sdkLogo = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
                sdkLogo.eraseColor(Color.DKGRAY);
            }
            return sdkLogo;
        }

        /** Apps to download have a score, web pages none. */
        @Override
        public float getAppScore() {
            return interactionType == 1 ? 4.5f : 0f;
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                               final AdInteractionListener listener) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
            StandIns.onAttach(container, true, () -> listener.onAdShow(this));
        }
    }
}
