/*
 * Picks non-priority platforms at random, weighted by each block's rate, and keeps each group in
 * insertion order.
 */
package com.valretix.core.strategy.driver.load;

import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.core.strategy.driver.bean.SplashPlatform;

import java.util.List;
import java.util.Random;

public class RateCandidate extends BaseCandidate {


    public RateCandidate(List<SplashBlock> blocks, int requestCount) {
        super(blocks, requestCount);
    }

    @Override
    protected SplashPlatform getNextRequest(String ourBlockId) {
        // 此处基于权值随机
        List<SplashPlatform> platforms = allPlatforms.get(ourBlockId);
        if (platforms == null || platforms.size() == 0) {
            return null;
        }
        int[] platformIndex = new int[platforms.size()];
        int totalWeight = 0;
        // Builds cumulative weights in hundredths, each sum truncated to int. Example: rates 0.2
        // and 0.5 give [20, 70]; nextInt(70) returns 0 to 69, so 0 to 19 picks the first and 20 to
        // 69 the second.
        for (int i = 0; i < platforms.size(); i++) {
            totalWeight = (int) (totalWeight + platforms.get(i).getBlock().getRate() * 100.0);
            platformIndex[i] = totalWeight;
        }

        // All rates zero gives null, so requestAD stops filling slots.
        if (totalWeight == 0) {
            return null;
        }
        int randomIndex = new Random().nextInt(totalWeight);
        int index = 0;
        // Stops at the first cumulative weight above the draw; since the draw is below the total,
        // the index stays in range.
        while(platformIndex[index] <= randomIndex) {
            index++;
        }
        return platforms.get(index);
    }

    @Override
    protected boolean takeIn(SplashBlock block) {
        return !block.isPriority();
    }

    @Override
    protected void adjustPlatforms(List<SplashPlatform> platforms) {
        // do nothing
    }
}
