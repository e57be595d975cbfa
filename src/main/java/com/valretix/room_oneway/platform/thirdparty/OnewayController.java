/*
 * Wraps one-time setup of the Oneway SDK behind a process-wide singleton that both the
 * interstitial and the rewarded video adapters use. init configures the SDK on the first
 * successful call, and on every call it posts the outcome through mMainHandler, so a non-null
 * callback always runs later on the main looper and never inside init. isSDKIncluded checks by
 * reflection that the SDK, rewarded and interstitial classes are all present.
 */
package com.valretix.room_oneway.platform.thirdparty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valretix.core.helper.ReflectHelper;
import com.valretix.platform.core.InitCallback;

import mobi.oneway.export.Ad.OnewaySdk;

public final class OnewayController {

    /**
     * OnewaySdk类
     */
    private static final String CLASS_NAME_SDK = "mobi.oneway.export.Ad.OnewaySdk";
    /**
     * 激励视频类
     */
    private static final String CLASS_NAME_VIDEO = "mobi.oneway.export.Ad.OWRewardedAd";
    /**
     * 视频插屏类
     */
    private static final String CLASS_NAME_VIDEO_INTERSTITIAL = "mobi.oneway.export.Ad.OWInterstitialAd";

    /**
     * 单例模式
     */
    private static volatile OnewayController INSTANCE;

    /**
     * 是否加入第三方库标志
     */
    private static volatile boolean sdkIncluded = false;

    /**
     * SDK是否完成初始化
     */
    private volatile boolean isInitOK = false;


    /**
     * 主线程Handler
     */
    private Handler mMainHandler;


    private OnewayController() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked locking; the volatile INSTANCE keeps another thread from seeing a half-built
     * controller.
     */
    public static OnewayController getInstance() {
        if (INSTANCE == null) {
            synchronized (OnewayController.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OnewayController();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 只初始化一次SDK，回调在主线程执行
     *
     * @param context  当前context
     * @param appKey   三方给的AppKey
     * @param callback SDK初始化的回调，可为空
     */
    public synchronized void init(final Context context, String appKey, final InitCallback callback) {
        // Once configured, later calls skip configure and only post success.
        if (isInitOK) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.success();
                    }
                }
            });
        } else {
            // Set before configure and cleared in the catch, so a failed configure lets the next
            // call try again.
            isInitOK = true;
            try {
                OnewaySdk.configure(context, appKey);
                OnewaySdk.setDebugMode(false);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.success();
                        }
                    }
                });
            } catch (final Throwable e) {
                isInitOK = false;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.fail(e);
                        }
                    }
                });
            }
        }
    }


    /**
     * 提供给外部判断是否引入了SDK
     */
    public static boolean isSDKIncluded() {
        // Only a positive result is cached; while any class is missing, every call repeats all
        // three reflection lookups.
        if (!sdkIncluded) {
            synchronized (OnewayController.class) {
                if (!sdkIncluded) {
                    sdkIncluded = (ReflectHelper.classExists(CLASS_NAME_SDK)
                            && ReflectHelper.classExists(CLASS_NAME_VIDEO)
                            && ReflectHelper.classExists(CLASS_NAME_VIDEO_INTERSTITIAL));
                }
            }
        }
        return sdkIncluded;
    }
}
