/*
 * Picks load candidates only from blocks flagged as priority, orders their platforms by block
 * index, and serves the first platform stored under a block id.
 */
package com.valretix.core.strategy.driver.load;

import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.core.strategy.driver.bean.SplashPlatform;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PriorityCandidate extends BaseCandidate {
    public PriorityCandidate(List<SplashBlock> blocks, int requestCount) {
        super(blocks, requestCount);
    }

    @Override
    protected SplashPlatform getNextRequest(String ourBlockId) {
        // Returns the head of the block's platform list, or null when that block id has no entry
        // or its list is empty.
        return allPlatforms.get(ourBlockId) != null && allPlatforms.get(ourBlockId).size() > 0 ? allPlatforms.get(ourBlockId).get(0) : null;
    }

    @Override
    protected void adjustPlatforms(List<SplashPlatform> platforms) {
        // 需要去接受指定的过滤掉以后的集合，然后就只是更具集合本身去排序
         Collections.sort(platforms, new Comparator<SplashPlatform>() {
            @Override
            public int compare(SplashPlatform o1, SplashPlatform o2) {
                // Ascending by block index: indexes 3 and 1 give 2, so the index-1 platform sorts
                // first.
                return o1.getBlock().getIndex() - o2.getBlock().getIndex();
            }
        });
    }

    @Override
    protected boolean takeIn(SplashBlock block) {
        // Only blocks flagged priority are taken in.
        return block.isPriority();
    }
}
