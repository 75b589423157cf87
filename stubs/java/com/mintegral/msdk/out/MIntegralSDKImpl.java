// Stand-in for the Mintegral (Mobvista) ad SDK, written from the project's calls; not the real SDK.
package com.mintegral.msdk.out;

import android.content.Context;

import com.mintegral.msdk.MIntegralSDK;

import java.util.HashMap;
import java.util.Map;

/** 只记录初始化与预加载参数 */
class MIntegralSDKImpl implements MIntegralSDK {

    private Map<String, String> config;
    private Context context;
    private Map<String, Object> preloadProperties;

    @Override
    public Map<String, String> getMTGConfigurationMap(String first, String second) {
        // 调用方传参顺序不一, 不做校验
        Map<String, String> map = new HashMap<>();
        map.put("arg0", first);
        map.put("arg1", second);
        return map;
    }

    @Override
    public synchronized void init(Map<String, String> config, Context context) {
        this.config = config;
        this.context = context.getApplicationContext();
    }

    @Override
    public synchronized void preload(Map<String, Object> properties) {
        this.preloadProperties = properties;
    }
}
