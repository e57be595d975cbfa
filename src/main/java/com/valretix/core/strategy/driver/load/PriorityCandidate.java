package com.valretix.core.strategy.driver.load;

import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.core.strategy.driver.bean.SplashPlatform;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Requests the priority platforms of a block one after the other, in the order of the config.
 */
public class PriorityCandidate extends BaseCandidate {

    public PriorityCandidate(List<SplashBlock> splashBlocks, int asyncCount) {
        super(splashBlocks, asyncCount);
    }

    @Override
    protected SplashPlatform getNextRequest(String ourBlockId) {
        List<SplashPlatform> platformList = allPlatforms.get(ourBlockId);
        if (platformList == null || platformList.size() == 0) {
            return null;
        }
        return platformList.get(0);
    }

    @Override
    protected void adjustPlatforms(List<SplashPlatform> originalList) {
        // failed platforms are put back at the end: restore the order of the config
        Collections.sort(originalList, new Comparator<SplashPlatform>() {
            @Override
            public int compare(SplashPlatform a, SplashPlatform b) {
                return a.getBlock().getOrder() - b.getBlock().getOrder();
            }
        });
    }

    @Override
    protected boolean takeIn(SplashBlock block) {
        return block.isPriority();
    }
}
