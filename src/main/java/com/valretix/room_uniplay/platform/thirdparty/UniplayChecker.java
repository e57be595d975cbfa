package com.valretix.room_uniplay.platform.thirdparty;

import com.valretix.core.check.BaseChecker;

/**
 * What the Uniplay channel needs in the app.
 */
public class UniplayChecker extends BaseChecker {

    public UniplayChecker() {
        super("Uniplay", new String[]{"com.uniplay.adsdk.AdView",
                "com.uniplay.adsdk.InterstitialAd",
                "com.uniplay.adsdk.VideoAd",
                "com.uniplay.adsdk.AdNative"}, "uniplayad_close.png", "uniplayad_sound.png");
    }
}
