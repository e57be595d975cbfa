/*
 * Base for native ad data objects, with static helpers shared by subclasses. One pair of helpers
 * finds the GDT self-render container by loading its class by name and unwraps it so the real ad
 * views sit directly in the caller's container. The callback helpers send show, click and error
 * events to a listener on the main thread, using one static main-looper Handler. runOnUiThread
 * runs a task at once when already on the main thread and posts it otherwise, so delivery order
 * stays synchronous on the main thread. mInteractListener is only stored by setInteractListener.
 */
package com.valretix.platform.nativead;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.AdError;
import com.valretix.ads.api.NativeData;
import com.valretix.common.utils.LogUtil;
import com.valretix.openapi.MGNativeAd;

public abstract class AbstractNativeData implements NativeData {

    /**
     * Looked up by name at runtime, so the GDT SDK does not need to be present at compile time.
     */
    private static final String CLASS_NAME_GDT_AD_CONTAINER = "com.qq.e.ads.nativ.widget.NativeAdContainer";
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());
    MGNativeAd.NativeAdInteractCallback mInteractListener;

    /**
     * 判断是否为广点通自渲染ADContainer
     *
     * @param view 判断的View对象
     */
    protected static boolean isGDTADContainer(View view) {
        Class<?> gdtAdContainerClass = null;
        try {
            gdtAdContainerClass = Class.forName(CLASS_NAME_GDT_AD_CONTAINER);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (gdtAdContainerClass != null && view != null) {
            // Requires an exact class match, so a subclass of the GDT container is not detected;
            // when the GDT class is absent the method returns false.
            return gdtAdContainerClass.equals(view.getClass());
        } else {
            return false;
        }
    }

    /**
     * 移除当前父容器中的广点通的removeGDTADContainer
     * 此方法是针对广点通SDK会将自渲染的AdContainer嵌套一层在此对View进行移除
     * 并且重新添加会新的父容器中
     *
     * @param container 广告容器
     */
    protected static boolean checkRemoveGDTView(ViewGroup container) {
        try {
            // Only the first child is inspected; on an empty container it is null, the check fails
            // and nothing is moved.
            View adView = container.getChildAt(0);
            if (isGDTADContainer(adView)) {
                LogUtil.d("\u5b50\u89c6\u56fe\u662fGDTADContainer, \u9700\u8981\u79fb\u9664...");
                // The wrapper is removed first, and each child is detached from it before addView,
                // because a view that still has a parent cannot be added elsewhere.
                container.removeAllViews();
                // Always taking index 0 moves the children in their original order until the
                // wrapper is empty.
                while (((ViewGroup) adView).getChildCount() > 0) {
                    View realView = ((ViewGroup) adView).getChildAt(0);
                    ((ViewGroup) adView).removeViewAt(0);
                    container.addView(realView);
                }
            }
            // True whether or not unwrapping happened; false only when something threw, for
            // example a null container.
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }


    /**
     * 强制切换到主线程执行任务
     *
     * @param task 任务
     */
    protected static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mMainHandler.post(task);
        }
    }

    protected static void callErrorCallback(final MGNativeAd.NativeAdInteractCallback interactionListener, final AdError adError) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    // adError is dereferenced only when a listener exists, inside the task on the
                    // main thread.
                    interactionListener.onShowFailed(adError.getErrorCode(), adError.getErrorMsg());
                }
            }
        });
    }

    protected static void callClickAdCallback(final MGNativeAd.NativeAdInteractCallback interactionListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onClick();
                }
            }
        });
    }

    protected static void callShowAdCallback(final MGNativeAd.NativeAdInteractCallback interactionListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onShow();
                }
            }
        });
    }

    public void setInteractListener(MGNativeAd.NativeAdInteractCallback interactListener) {
        this.mInteractListener = interactListener;
    }
}
