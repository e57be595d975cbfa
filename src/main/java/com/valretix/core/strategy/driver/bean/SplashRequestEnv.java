/*
 * Holds the activity, skip view and container for one splash request as weak references, so the
 * request does not keep them alive. Once a referent is collected, its getter returns null. Each
 * getter dereferences its field directly, so the matching setter must be called first.
 */
package com.valretix.core.strategy.driver.bean;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.common.utils.ActivityUtils;

import java.lang.ref.WeakReference;

public class SplashRequestEnv {

    private WeakReference<Activity> activity;
    private WeakReference<View> skipView;
    private WeakReference<ViewGroup> container;

    public Activity getActivity() {
        return activity.get();
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public View getSkipView() {
        return skipView.get();
    }

    public void setSkipView(View skipView) {
        this.skipView = new WeakReference<>(skipView);
    }

    public ViewGroup getContainer() {
        return container.get();
    }

    public void setContainer(ViewGroup container) {
        this.container = new WeakReference<>(container);
    }

    /** 缓存时Activity生命周期相关 **/

    public boolean isActivityActive() {
        // Unlike the getters, this handles an activity that was never set and returns false.
        if (activity == null) {
            return false;
        }
        return ActivityUtils.isActivityActive(activity.get());
    }
}
