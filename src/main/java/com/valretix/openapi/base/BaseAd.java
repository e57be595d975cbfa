package com.valretix.openapi.base;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Common state of the public ad objects.
 *
 * @param <T> the app's load callback
 */
public abstract class BaseAd<T> {

    protected WeakReference<Activity> mActivity;
    protected T mCallback;
    protected boolean alreadyCallLoad = false;

    public BaseAd(Activity activity, String blockId, T callback) {
        mActivity = new WeakReference<>(activity);
        mCallback = callback;
    }
}
