package com.valretix.room_mobvista.platform.thirdparty;

import com.valretix.core.check.BaseChecker;

/**
 * What the Mobvista channel needs in the app.
 */
public class MobvistaChecker extends BaseChecker {

    public MobvistaChecker() {
        super("Mobvista", new String[]{"com.mintegral.msdk.MIntegralSDK",
                "com.mintegral.msdk.out.MIntegralSDKFactory",
                "com.mintegral.msdk.out.MtgNativeHandler",
                "com.mintegral.msdk.out.MTGBannerView",
                "com.mintegral.msdk.nativex.view.MTGMediaView"});
    }
}
