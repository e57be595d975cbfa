/*
 * Stand-in for the GDT (Tencent) SDK's NativeAdContainer: the layout a self-rendered (unified) native ad
 * is bound to. The project finds this class by name and compares view classes exactly.
 */
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }
}
