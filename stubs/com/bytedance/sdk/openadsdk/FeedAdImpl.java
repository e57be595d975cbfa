/*
 * Stand-in for the Toutiao (Pangle) SDK's self-rendered ads (TTNativeAd, TTFeedAd, TTDrawFeedAd): data made
 * from the slot, images on the server stand-in (none when the code id contains "noimage"); a video ad (image
 * mode 5) also has a video view.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.server.StandIns;

import java.util.Collections;
import java.util.List;

final class FeedAdImpl implements TTDrawFeedAd {

    /** The stand-in's ads open a landing page. */
    static final int INTERACTION_LANDING_PAGE = 3;
    static final int IMAGE_MODE_LARGE = 3;
    static final int IMAGE_MODE_VIDEO = 5;
    private static final int LOGO_SIZE = 40;

    private final Context mContext;
    private final AdSlot mSlot;
    private final int mIndex;
    private final int mImageMode;
    private final TTImage mIcon = new TTImage(StandIns.iconUrl());
    private final List<TTImage> mImages;
    private Bitmap mLogo;
    private View mVideoView;
    private boolean mCanInterruptVideoPlay;
    private DrawVideoListener mDrawVideoListener;
    private View mShowContainer;
    private View.OnAttachStateChangeListener mShowWatcher;

    FeedAdImpl(Context context, AdSlot slot, int index, int imageMode) {
        mContext = context;
        mSlot = slot;
        mIndex = index;
        mImageMode = imageMode;
        mImages = slot.codeId.contains("noimage") ? Collections.<TTImage>emptyList()
                : Collections.singletonList(new TTImage(StandIns.imageUrl()));
    }

    @Override
    public String getTitle() {
        return mSlot.title(mIndex);
    }

    @Override
    public String getDescription() {
        return StandIns.description(mSlot.codeId, mIndex, mSlot.count());
    }

    @Override
    public TTImage getIcon() {
        return mIcon;
    }

    @Override
    public List<TTImage> getImageList() {
        return mImages;
    }

    @Override
    public String getButtonText() {
        return "Learn more";
    }

    @Override
    public int getInteractionType() {
        return INTERACTION_LANDING_PAGE;
    }

    @Override
    public int getImageMode() {
        return mImageMode;
    }

    @Override
    public Bitmap getAdLogo() {
        if (mLogo == null) {
            mLogo = Bitmap.createBitmap(LOGO_SIZE, LOGO_SIZE, Bitmap.Config.ARGB_8888);
            mLogo.eraseColor(Color.GRAY);
        }
        return mLogo;
    }

    @Override
    public View getAdView() {
        if (mImageMode != IMAGE_MODE_VIDEO) {
            return null;
        }
        if (mVideoView == null) {
            mVideoView = StandIns.adView(mContext, getTitle() + " (video)", v -> {
                if (mCanInterruptVideoPlay && mDrawVideoListener != null) {
                    mDrawVideoListener.onClick();
                }
            }, null);
        }
        return mVideoView;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
            }
        }
        if (mShowContainer != null) {
            mShowContainer.removeOnAttachStateChangeListener(mShowWatcher);
        }
        mShowContainer = container;
        mShowWatcher = StandIns.onAttach(container, false, () -> listener.onAdShow(this));
    }

    /** The stand-in's ads open a landing page: nothing downloads. */
    @Override
    public void setActivityForDownloadApp(Activity activity) {
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        mCanInterruptVideoPlay = canInterrupt;
    }

    @Override
    public void setDrawVideoListener(DrawVideoListener listener) {
        mDrawVideoListener = listener;
    }
}
