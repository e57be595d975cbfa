package com.valretix.platform.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretix.common.utils.DensityUtil;

/**
 * The frame a banner view lives in: an optional close button on top, and the window events
 * forwarded to an IWindowStatusListener.
 */
public class BAVContainer extends FrameLayout {

    private ICloseListener mCloseListener;
    private IWindowStatusListener mWindowStatusListener;
    private TextView mCloseButton;

    public BAVContainer(Context context) {
        super(context);
    }

    public void setOnCloseListener(ICloseListener listener) {
        mCloseListener = listener;
    }

    public void setWindowStatusListener(IWindowStatusListener listener) {
        mWindowStatusListener = listener;
    }

    /**
     * Shows or hides a close button that calls the ICloseListener.
     */
    public void setShowCloseBtn(boolean show) {
        if (show && mCloseButton == null) {
            mCloseButton = new TextView(getContext());
            mCloseButton.setText("\u00d7");
            mCloseButton.setContentDescription("close");
            mCloseButton.setTextColor(Color.WHITE);
            mCloseButton.setBackgroundColor(0x66000000);
            mCloseButton.setGravity(Gravity.CENTER);
            mCloseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCloseListener != null) {
                        mCloseListener.onClosed();
                    }
                }
            });
        }
        if (mCloseButton == null) {
            return;
        }
        if (show) {
            attachCloseButton();
        } else if (mCloseButton.getParent() == this) {
            super.removeView(mCloseButton);
        }
    }

    /**
     * Keeps the close button above the banner views added after it.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != mCloseButton && mCloseButton != null && mCloseButton.getParent() == this) {
            mCloseButton.bringToFront();
        }
    }

    /**
     * Removing all views keeps the close button.
     */
    @Override
    public void removeAllViews() {
        boolean hadCloseButton = mCloseButton != null && mCloseButton.getParent() == this;
        super.removeAllViews();
        if (hadCloseButton) {
            attachCloseButton();
        }
    }

    private void attachCloseButton() {
        if (mCloseButton.getParent() == this) {
            return;
        }
        int size = DensityUtil.dip2px(getContext(), 20);
        LayoutParams params = new LayoutParams(size, size);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(mCloseButton, params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mWindowStatusListener != null) {
            mWindowStatusListener.onAttachToWindow();
        }
    }

    /**
     * Only a shown banner leaving the window is forwarded: a hidden one being moved (a preload) is not.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mWindowStatusListener != null && getVisibility() == VISIBLE) {
            mWindowStatusListener.onDetachFromWindow();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (mWindowStatusListener != null) {
            mWindowStatusListener.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
