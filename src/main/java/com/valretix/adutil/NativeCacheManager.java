/*
 * Process-wide singleton, created lazily through a holder class, keeping one NativeAdBean per
 * block id in a synchronized map.
 */
package com.valretix.adutil;

import com.valretix.adutil.parser.NativeAdBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 内存里缓存加载好的原生广告数据，按我们的广告位 id 保存
 */
public class NativeCacheManager {

    private final Map<String, NativeAdBean> mCache = Collections.synchronizedMap(new HashMap<String, NativeAdBean>());

    private NativeCacheManager() {
    }

    private static class SingleTon {
        private static final NativeCacheManager instance = new NativeCacheManager();
    }

    public static NativeCacheManager getInstance() {
        return SingleTon.instance;
    }

    public void putNativeBean(String ourBlockId, NativeAdBean bean) {
        // A second put for the same block id replaces the earlier bean.
        mCache.put(ourBlockId, bean);
    }
}
