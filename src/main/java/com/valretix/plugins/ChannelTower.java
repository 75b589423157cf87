/*
 * Finds ad channel factories by reflection and runs static methods on each of them. The channel
 * list is read once from a static String[] field of a build config class and cached in allChannel.
 * Each channel name maps through ChannelType to a factory class. That class's static inject method
 * receives a television's type and config map, or its static checker-name method is collected. A
 * channel whose class or method fails is skipped and the others continue.
 */
package com.valretix.plugins;

import com.valretix.plugins.factory.ChannelType;
import com.valretix.plugins.factory.ITelevision;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sdk handler for auto init Sdk or other job
 */
public class ChannelTower {

    private static final String CLASS_FOR_ADRERTISERS = "com.valretix.aggregate.BuildConfig";//管理所有广告商版本的类
    private static final String FIELD_FOR_ADRERTISERS = "CHANNEL";

    private static String [] allChannel;//广告平台的数组

    public static void injectADConfigTo(ITelevision tv) {
        // Lazy load under the class lock. A failed read caches an empty array, so it is never
        // retried and the loops then do nothing.
        synchronized (ChannelTower.class) {
            if (allChannel == null) {
                allChannel = getAllAdvertisers();
            }
        }

        for (String channel : allChannel) {
            String factoryClassName = ChannelType.getChannelFactoryClassQualifiedName(channel);
            try {
                Class<?> aClass = Class.forName(factoryClassName);

                // The factory needs a public static method of this name taking (String, Map);
                // invoking with a null receiver calls it statically.
                java.lang.reflect.Method injectTo = aClass.getMethod(ChannelType.METHOD_INJECT_TO, String.class , Map.class);
                injectTo.invoke(null, tv.televisionType(), tv.getConfigBox());
            } catch (Exception e) {
                System.out.println("Found class error : " + e);
            }
        }
    }

    /** 获取所有的广告商 */
    private static String[] getAllAdvertisers() {
        try {
            Class<?> aClass = Class.forName(CLASS_FOR_ADRERTISERS);//通过全类名来获得这个类
            java.lang.reflect.Field field = aClass.getDeclaredField(FIELD_FOR_ADRERTISERS);//获取这个类的字段为：CHANNEL
            // A null argument reads the static field. A value that is not a String[] throws
            // ClassCastException, giving an empty array.
            return (String[]) field.get(null);
        } catch (Exception e) {
            e.getMessage();
            return new String[0];
        }
    }

    /**
     * @return 所有的检测类的类名
     */
    public static List<String> getAllCheckerClassName() {
        synchronized (ChannelTower.class) {
            if (allChannel == null) {
                allChannel = getAllAdvertisers();
            }
        }

        List<String> result = new ArrayList<>();

        for (String channel : allChannel) {
            try {
                String factoryClassName = ChannelType.getChannelFactoryClassQualifiedName(channel);
                Class<?> aClass = Class.forName(factoryClassName);
                // Failed channels are left out, so the result keeps allChannel order but may be
                // shorter.
                java.lang.reflect.Method getCheckerClassName = aClass.getMethod(ChannelType.METHOD_GET_CHECKER_CLASS_NAME);
                result.add((String) getCheckerClassName.invoke(null));
            } catch (Exception e) {
                e.getMessage();
            }
        }

        return result;
    }
}
