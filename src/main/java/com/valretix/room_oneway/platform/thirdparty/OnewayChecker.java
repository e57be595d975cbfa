package com.valretix.room_oneway.platform.thirdparty;

import com.valretix.core.check.BaseChecker;

/**
 * What the Oneway channel needs in the app.
 */
public class OnewayChecker extends BaseChecker {

    public OnewayChecker() {
        super("Oneway", new String[]{"mobi.oneway.export.Ad.OnewaySdk",
                "mobi.oneway.export.Ad.OWRewardedAd",
                "mobi.oneway.export.Ad.OWInterstitialAd"});
    }
}
