package com.valretix.room_xinyi.platform.thirdparty;

import com.valretix.core.check.BaseChecker;

/**
 * What the XinYi channel needs in the app.
 */
public class XinYiChecker extends BaseChecker {

    public XinYiChecker() {
        super("XinYi", new String[]{"com.xy.sdk.Controller",
                "com.xy.sdk.VideoController"});
    }
}
