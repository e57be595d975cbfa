/*
 * Stand-in for the GDT (Tencent) SDK's NativeADDataRef: one ad of the legacy native API, rendered by the
 * app, which reports its exposure and clicks through it.
 */
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    int getAPPScore();

    boolean isAPP();

    void onExposured(View view);

    void onClicked(View view);
}
