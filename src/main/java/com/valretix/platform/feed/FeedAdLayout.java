package com.valretix.platform.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valretix.platform.core.ImageLoader;

/**
 * The media area of a feed ad: a placeholder image under the SDK's media view.
 */
public class FeedAdLayout extends FrameLayout {

    private final ImageView mHolderImageView;
    private View mAdView;

    public FeedAdLayout(Context context) {
        super(context);
        mHolderImageView = new ImageView(context);
        mHolderImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mHolderImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param url the placeholder image; "" for none
     */
    public void setHolderImageUrl(String url) {
        mHolderImageView.setImageDrawable(null);
        ImageLoader.load(mHolderImageView, url);
    }

    /**
     * Replaces the media view.
     */
    public void updateAdView(View adView) {
        if (mAdView == adView) {
            return;
        }
        if (mAdView != null) {
            removeView(mAdView);
        }
        mAdView = adView;
        if (adView != null) {
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
