/*
 * Keeps one factory per ad type in a static map and creates adapter instances by reflection from a
 * name-to-class map exposed through getConfigBox, which the constructor hands to
 * ChannelTower.injectADConfigTo. get returns the cached factory for a type. obtain turns a
 * platform name and version into a class name and instantiates it. It returns the instance only if
 * it reports its SDK as included and, where it has an isSupported method, as supported.
 */
package com.valretix.core.factory;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.plugins.ChannelTower;
import com.valretix.plugins.factory.ITelevision;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一种广告类型的平台表: 三方平台名 -> 适配器, 由 ChannelTower 从各渠道工厂注入
 */
public class AdPlatformFactory implements ITelevision {

    private static final String TAG = "ValretixAds_AdPlatformFactory";

    private static final Map<String, AdPlatformFactory> sFactories = new HashMap<>();

    private final String mType;
    private final Map<String, String> mConfigBox = new HashMap<>();

    protected AdPlatformFactory(String type) {
        mType = type;
        ChannelTower.injectADConfigTo(this);
    }

    /**
     * synchronized so that two threads asking for the same type share one instance, and the
     * ChannelTower call in the constructor runs once per type.
     */
    public static synchronized AdPlatformFactory get(String type) {
        AdPlatformFactory factory = sFactories.get(type);
        if (factory == null) {
            factory = new AdPlatformFactory(type);
            sFactories.put(type, factory);
        }
        return factory;
    }

    @Override
    public String televisionType() {
        return mType;
    }

    @Override
    public Map getConfigBox() {
        return mConfigBox;
    }

    public List<String> getPlatformList() {
        return new ArrayList<>(mConfigBox.keySet());
    }

    /**
     * 每次创建新的适配器; 类不存在、不是该类型的基类、SDK 未接入或不支持时返回 null
     */
    public <T> T obtain(Class<T> base, String name, int adsVersion, SupplierBlockInfo info) {
        // Example: name "abc" with adsVersion 2 tries "abc_V2" first and falls back to "abc";
        // versions 0 or 1 use "abc" directly.
        String className = adsVersion > 1 ? mConfigBox.get(name + "_V" + adsVersion) : null;
        if (className == null) {
            className = mConfigBox.get(name);
        }
        if (className == null) {
            LogUtil.d(TAG, mType + ": no platform registered for " + name);
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            if (!base.isAssignableFrom(clazz)) {
                LogUtil.d(TAG, className + " is not a " + base.getSimpleName());
                return null;
            }
            Object plugin;
            // Adapters with a SupplierBlockInfo constructor receive the block info; others are
            // created with their no-argument constructor.
            try {
                plugin = clazz.getConstructor(SupplierBlockInfo.class).newInstance(info);
            } catch (NoSuchMethodException e) {
                plugin = clazz.newInstance();
            }
            // isSDKIncluded is required: if it is missing or returns null, the resulting exception
            // is caught below and null is returned.
            if (!(Boolean) clazz.getMethod("isSDKIncluded").invoke(plugin)) {
                LogUtil.d(TAG, className + ": SDK is not included");
                return null;
            }
            try {
                if (!(Boolean) clazz.getMethod("isSupported").invoke(plugin)) {
                    LogUtil.d(TAG, className + " is not supported");
                    return null;
                }
            } catch (NoSuchMethodException ignored) {
                // 该类型没有 isSupported
            }
            return base.cast(plugin);
        } catch (Throwable e) {
            LogUtil.d(TAG, "create " + className + " failed: " + e);
            return null;
        }
    }
}
