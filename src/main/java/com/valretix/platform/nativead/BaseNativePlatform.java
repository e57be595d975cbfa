package com.valretix.platform.nativead;

import android.app.Activity;
import android.view.View;

import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.core.BasePlatform;

import java.util.Map;

/**
 * Base of the legacy native ("Native") platforms. The caller calls init and preload; on onCacheReady
 * the bean is in NativeCacheManager under our block id, and the caller drives show, click and
 * unbindView with a NativeAdBeanPro made from it.
 */
public abstract class BaseNativePlatform extends BasePlatform {

    public abstract void preload(Activity activity, String appKey, String blockId, String appSecret,
                                 String ourBlockId, InterstitialAdEventListener listener);

    public abstract void show(Activity activity, NativeAdBeanPro bean, View container);

    public abstract void click(View view, NativeAdBeanPro bean);

    /**
     * @param motionData "extras_click_down_x", "extras_click_down_y", "extras_click_up_x", "extras_click_up_y"
     */
    public abstract void click(View view, Map<String, Float> motionData, NativeAdBeanPro bean);

    public abstract void unbindView(View view, NativeAdBeanPro bean);

    public abstract int getStatusCode(String ourBlockId);

    public abstract String getPlatformName();
}
