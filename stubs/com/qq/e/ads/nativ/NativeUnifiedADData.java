/*
 * Stand-in for the GDT (Tencent) SDK's NativeUnifiedADData: a self-rendered ad's data and its binding to
 * the app's views.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {

    List<String> getImgList();

    String getImgUrl();

    String getIconUrl();

    String getTitle();

    String getDesc();

    int getAdPatternType();

    /**
     * Binds the ad to the container (the SDK adds its logo at logoParams): a click on one of clickViews fires
     * onADClicked, and once the container is attached to a window onADExposed.
     */
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                      List<View> clickViews);

    void setNativeAdEventListener(NativeADEventListener listener);

    void resume();

    void destroy();
}
