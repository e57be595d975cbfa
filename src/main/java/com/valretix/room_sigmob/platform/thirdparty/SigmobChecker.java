package com.valretix.room_sigmob.platform.thirdparty;

import com.valretix.core.check.BaseChecker;

/**
 * What the Sigmob channel needs in the app.
 */
public class SigmobChecker extends BaseChecker {

    public SigmobChecker() {
        super("Sigmob", new String[]{"com.sigmob.windad.Splash.WindSplashAD",
                "com.sigmob.windad.rewardedVideo.WindRewardedVideoAd",
                "com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd"});
    }
}
