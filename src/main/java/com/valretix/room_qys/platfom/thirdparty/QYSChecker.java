package com.valretix.room_qys.platfom.thirdparty;

import com.valretix.core.check.BaseChecker;

/**
 * What the QYS channel needs in the app.
 */
public class QYSChecker extends BaseChecker {

    public QYSChecker() {
        super("QYS", new String[]{"com.quys.libs.open.QYSplashAd",
                "com.quys.libs.open.QYInterstitialAd",
                "com.quys.libs.open.QYNativeAd"});
    }
}
