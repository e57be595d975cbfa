/*
 * Stand-in for the Mintegral SDK's media view (com.mintegral.msdk.nativex.view.MTGMediaView): shows a campaign's
 * main creative (its name, tagged with the image URL); a click on it reports onVideoAdClicked with that campaign.
 * The stand-in's creatives are images, so the video settings change nothing.
 */
package com.mintegral.msdk.nativex.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.OnMTGMediaViewListener;

public class MTGMediaView extends FrameLayout {

    private OnMTGMediaViewListener listener;

    public MTGMediaView(Context context) {
        super(context);
    }

    public void setAllowLoopPlay(boolean allow) {
    }

    public void setIsAllowFullScreen(boolean allow) {
    }

    public void setAllowVideoRefresh(boolean allow) {
    }

    public void setVideoSoundOnOff(boolean on) {
    }

    public void setProgressVisibility(boolean visible) {
    }

    public void setOnMediaViewListener(OnMTGMediaViewListener listener) {
        this.listener = listener;
    }

    public void setNativeAd(final Campaign campaign) {
        removeAllViews();
        setTag(campaign.getImageUrl());
        TextView creative = new TextView(getContext());
        creative.setText(campaign.getAppName());
        addView(creative, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onVideoAdClicked(campaign);
            }
        });
    }

    public void destory() {
        removeAllViews();
        setOnClickListener(null);
        listener = null;
    }
}
