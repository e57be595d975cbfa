package com.valretix.room_mobvista.platform.thirdparty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.helper.ReflectHelper;

/**
 * 描述:Mintegral第三方sdk控制类
 */
public final class MTGAdManagerHolder {

    private static final String TAG = "ValretixAds_MTGAdManagerHolder";

    private static final String CLASS_NAME_SDK_FACTORY = "com.mintegral.msdk.out.MIntegralSDKFactory";
    private static final String CLASS_NAME_BANNER = "com.mintegral.msdk.out.MTGBannerView";
    private static final String CLASS_NAME_NATIVE = "com.mintegral.msdk.out.MtgNativeHandler";
    private static final String CLASS_NAME_MEDIA_VIEW = "com.mintegral.msdk.nativex.view.MTGMediaView";

    private static volatile MTGAdManagerHolder INSTANCE;
    private static volatile boolean sdkIncluded = false;

    /**
     * SDK是否完成初始化
     */
    private volatile boolean isInitOK = false;

    private final Handler mMainHandler;

    private MTGAdManagerHolder() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static MTGAdManagerHolder getInstance() {
        if (INSTANCE == null) {
            synchronized (MTGAdManagerHolder.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MTGAdManagerHolder();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 只初始化一次SDK，回调在主线程执行
     *
     * @param context   当前context
     * @param appSecret 配置里的AppSecret，即Mintegral的AppKey
     * @param appKey    配置里的AppKey，即Mintegral的AppId
     * @param callback  SDK初始化的回调，可为空
     */
    public synchronized void doSDKInit(Context context, String appSecret, String appKey,
                                       final RequestCallback callback) {
        if (!isInitOK) {
            try {
                LogUtil.i(TAG, "init Mintegral SDK: appId=" + appKey);
                MIntegralSDKFactory.getMIntegralSDK().init(appKey, appSecret, context.getApplicationContext());
                isInitOK = true;
            } catch (final Throwable e) {
                LogUtil.e(TAG, "init Mintegral SDK failed: " + e);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(-1, "Mintegral SDK init failed: " + e);
                        }
                    }
                });
                return;
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 提供给外部判断是否引入了SDK
     */
    public static boolean isSDKIncluded() {
        if (!sdkIncluded) {
            synchronized (MTGAdManagerHolder.class) {
                if (!sdkIncluded) {
                    sdkIncluded = ReflectHelper.classExists(CLASS_NAME_SDK_FACTORY)
                            && ReflectHelper.classExists(CLASS_NAME_BANNER)
                            && ReflectHelper.classExists(CLASS_NAME_NATIVE)
                            && ReflectHelper.classExists(CLASS_NAME_MEDIA_VIEW);
                }
            }
        }
        return sdkIncluded;
    }
}
