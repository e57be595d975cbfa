package com.valretix.core.strategy.driver.load;

import android.text.TextUtils;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.strategy.driver.bean.SplashBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the splash config into the SplashBlocks the candidates request.
 */
public class SplashDataParser {

    private static final String TAG = "ValretixAds_SplashDataParser";

    /** Whether the config holds no block with a platform. */
    public static boolean isEmpty(AggregationConfigParser.RealConfig config) {
        for (AggregationConfigParser.Block block : config.blocks) {
            if (!block.platforms.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Whether the config holds our block. */
    public static boolean match(AggregationConfigParser.RealConfig config, String ourBlockId) {
        for (AggregationConfigParser.Block block : config.blocks) {
            if (block.ourBlockId.equals(ourBlockId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The platforms of all blocks, without those that miss their name or block id, the rate platforms
     * without a rate, and those whose show limit of today is reached.
     */
    public static List<SplashBlock> from(AggregationConfigParser.RealConfig config) {
        List<SplashBlock> result = new ArrayList<>();
        for (AggregationConfigParser.Block block : config.blocks) {
            for (int i = 0; i < block.platforms.size(); i++) {
                SplashBlock b = new SplashBlock(block.ourBlockId, i, block.platforms.get(i));
                if (TextUtils.isEmpty(b.getOurBlockID()) || TextUtils.isEmpty(b.getThirdPartyName())
                        || TextUtils.isEmpty(b.getThirdPartyBlockID())) {
                    LogUtil.w(TAG, "params error, drop " + b.getThirdPartyName() + " of " + b.getOurBlockID());
                    continue;
                }
                if (!b.isPriority() && (int) (b.getRate() * 100.0) <= 0) {
                    LogUtil.w(TAG, "no rate, drop " + b.getThirdPartyName() + " of " + b.getOurBlockID());
                    continue;
                }
                String key = ShowLimitHelper.getKey(b.isPriority(), b.getOurBlockID(), b.getThirdPartyBlockID());
                if (ShowLimitHelper.outOfLimit(key, b.getShowNumber())) {
                    LogUtil.d(TAG, "out of limit, drop " + b.getThirdPartyName() + " of " + b.getOurBlockID());
                    continue;
                }
                result.add(b);
            }
        }
        return result;
    }
}
