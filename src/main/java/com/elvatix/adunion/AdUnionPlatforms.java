package com.elvatix.adunion;

import com.elvatix.adunion.core.init.ConfigParser;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.factory.AdPluginFactory;
import com.valretix.platform.core.BasePlatform;

/**
 * Creates the adapter that the config gives for a position.
 */
final class AdUnionPlatforms {

    private static final String TAG = "ValretixAds_AdUnionPlatforms";

    /**
     * @return the adapter, initialised with the position's keys; null when the position or its platform is unknown
     * or the platform's SDK is not there
     */
    static <T extends BasePlatform> T create(String type, String posId) {
        ConfigParser.Position position = ConfigParser.getPosition(posId);
        if (position == null) {
            LogUtil.w(TAG, "no config for position " + posId);
            return null;
        }
        T platform = AdPluginFactory.get(type).newPlatform(position.platform, null);
        if (platform == null || !platform.isSDKIncluded() || !platform.isSupported()) {
            LogUtil.w(TAG, type + " platform " + position.platform + " is not available");
            return null;
        }
        platform.init(position.appKey, position.appSecret, position.blockId, 0);
        platform.setOurBlockId(posId);
        return platform;
    }
}
