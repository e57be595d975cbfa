package com.valretix.testutil;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds the views the stand-ins show: an ad's close view has the tag or content description "close",
 * and the ad view around it takes clicks.
 */
public final class Views {

    public static View findClose(View root) {
        if ("close".equals(root.getTag()) || "close".equals(root.getContentDescription())) {
            return root.isShown() ? root : null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findClose(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The ad view that goes with a close view: the nearest view around it that takes clicks. */
    public static View findAdView(View close) {
        for (View group = (View) close.getParent(); group != null; group = (View) group.getParent()) {
            View found = findClickable(group, close);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findClickable(View root, View except) {
        if (root != except && root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findClickable(group.getChildAt(i), except);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
