/*
 * Chooses among non-priority blocks at random, weighting each by its rate, and keeps the
 * configured order untouched.
 */
package com.valretix.core.strategy.driver.load;

import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.core.strategy.driver.bean.SplashPlatform;

import java.util.List;
import java.util.Random;

public class RateCandidate extends BaseCandidate {

    public RateCandidate(List<SplashBlock> splashBlocks, int asyncCount) {
        super(splashBlocks, asyncCount);
    }

    @Override
    protected SplashPlatform getNextRequest(String ourBlockId) {
        List<SplashPlatform> platformList = allPlatforms.get(ourBlockId);
        if (platformList == null || platformList.size() == 0) {
            return null;
        }

        // Builds cumulative weights: rates 0.2, 0.5 and 0.3 give base [20, 70, 100], and a judge
        // of 55 lands on position 1. Each product is truncated, so a rate of 0.333 adds 33.
        int curNum = 0;
        int[] base = new int[platformList.size()];
        int position = 0;
        for (int i = 0; i < platformList.size(); i++) {
            curNum = (int) (curNum + platformList.get(i).getBlock().getRate()*100.0);
            base[i] = curNum;
        }

        Random random = new Random();
        int judge = random.nextInt(curNum) + 1;
        // Stops at the first index whose cumulative weight reaches judge, which runs from 1 to
        // curNum.
        for (; base[position] < judge; position++) {
            if (base[position] == judge) {
                break;
            }
        }
        return platformList.get(position);
    }

    @Override
    protected void adjustPlatforms(List<SplashPlatform> originalList) {
        //dont do any op on platforms
    }

    @Override
    protected boolean takeIn(SplashBlock block) {
        return !block.isPriority();
    }
}
