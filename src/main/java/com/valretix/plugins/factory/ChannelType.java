/*
 * Holds string constants shared by the plugin, including ad type names. It builds channel factory
 * class names by appending a fixed suffix to a channel name and, for the qualified form, prefixing
 * the channel package.
 */
package com.valretix.plugins.factory;

/**
 * Class for some constant strings
 */
public class ChannelType {

    public static final String CHANNEL_PACKAGE = "com.valretix.factory";//渠道的包名

    public static final String CHANNEL_FACTORY_SUFFIX = "ChannelFactory";//渠道的工厂后缀

    public static final String CONFIG_MAP_FIELD = "sPlatform";

    public static final String METHOD_INJECT_TO = "injectTo";

    public static final String METHOD_GET_CHECKER_CLASS_NAME = "getCheckerClassName";

    ///////////////////////////下面是广告类型的字符串//////////////////////////////////////////////
    public static final String BANNER = "Banner";

    public static final String FEED = "Feed";

    public static final String INTERSTITIAL = "Interstitial";

    public static final String NATIVE = "Native";

    public static final String NATIVEV2 = "NativeV2";

    public static final String SPLASH = "Splash";

    public static final String TEMPLATE = "Template";

    public static final String VIDEO = "Video";

    public static String getChannelFactoryClassName(String channel) {
        // For channel "Foo" this returns "FooChannelFactory"; a null channel yields
        // "nullChannelFactory" through string concatenation.
        return channel + CHANNEL_FACTORY_SUFFIX;
    }

    public static String getChannelFactoryClassQualifiedName(String channel) {
        // Reuses the simple name, so "Foo" becomes "com.valretix.factory.FooChannelFactory".
        return CHANNEL_PACKAGE + "." + getChannelFactoryClassName(channel);
    }
}
