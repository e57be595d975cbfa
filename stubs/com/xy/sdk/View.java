/*
 * Stand-in for the XinYi SDK's banner view (com.xy.sdk.View): load requests the block's ad from the server
 * stand-in and shows it at the size given (loaded, rendered, then impression once it is in a window);
 * a click reports onClicked and its close view onClosed.
 */
package com.xy.sdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valretix.server.StandIns;

public class View extends FrameLayout {

    private final VideoController videoController = new VideoController();
    private Listener listener;
    private Size size;
    private boolean destroyed;

    public View(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void load(String blockId) {
        XyStage.requestAd(blockId, (ad, error) -> {
            if (destroyed || listener == null) {
                return;
            }
            if (error != null) {
                listener.onFailedToLoad(error);
                return;
            }
            listener.onLoaded();
            render(ad);
            listener.onRendered();
            StandIns.onAttach(this, true, () -> {
                if (!destroyed && listener != null) {
                    listener.onImpressionFinished();
                }
            });
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
        listener = null;
    }

    private void render(String ad) {
        removeAllViews();
        addView(StandIns.adView(getContext(), ad, v -> {
            if (listener != null) {
                listener.onClicked();
            }
        }, v -> {
            removeAllViews();
            if (listener != null) {
                listener.onClosed();
            }
        }), size == null
                ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LayoutParams(size.getWidth(), size.getHeight()));
    }
}
