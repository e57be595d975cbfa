package com.valretix.room_gdt.platform.thirdparty;

import com.valretix.core.check.BaseChecker;

/**
 * What the GDT channel needs in the app.
 */
public class GDTChecker extends BaseChecker {

    public GDTChecker() {
        super("GDT", new String[]{"com.qq.e.ads.splash.SplashAD",
                "com.qq.e.ads.nativ.NativeAD",
                "com.qq.e.ads.nativ.NativeUnifiedAD",
                "com.qq.e.ads.nativ.NativeExpressAD",
                "com.qq.e.ads.nativ.widget.NativeAdContainer",
                "com.qq.e.ads.interstitial2.UnifiedInterstitialAD"});
    }
}
