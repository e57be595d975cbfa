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
    protected SplashPlatform getNextRequest(String ourBlocID) {
        List<SplashPlatform> platfromList = allPlatforms.get(ourBlocID);
        if (platfromList == null || platfromList.size() == 0) {
            return null;
        }

        int curNum = 0;
        int[] base = new int[platfromList.size()];
        int position = 0;
        for (int i = 0; i < platfromList.size(); i++) {
            curNum = (int) (curNum + platfromList.get(i).getBlock().getRate()*100.0);
            base[i] = curNum;
        }

        Random mRandom = new Random();
        int judge = mRandom.nextInt(curNum) + 1;
        for (; base[position] < judge; position++) {
            if (base[position] == judge) {
                break;
            }
        }
        return platfromList.get(position);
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
