package com.valretix.room_kuaishou.thirdparty;

import com.valretix.core.check.BaseChecker;

/**
 * What the Kuaishou channel needs in the app.
 */
public class KuaiShouChecker extends BaseChecker {

    public KuaiShouChecker() {
        super("Kuaishou", new String[]{"com.kwad.sdk.KsAdSDK",
                "com.kwad.sdk.export.i.IAdRequestManager",
                "com.kwad.sdk.export.i.KsFullScreenVideoAd",
                "com.kwad.sdk.export.i.KsNativeAd",
                "com.kwad.sdk.export.i.KsFeedAd"});
    }
}
