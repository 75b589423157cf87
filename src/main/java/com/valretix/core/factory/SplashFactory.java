package com.valretix.core.factory;

import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.plugins.factory.ChannelType;

public class SplashFactory extends AdPlatformFactory {

    private static SplashFactory sInstance;

    private SplashFactory() {
        super(ChannelType.SPLASH);
    }

    public static synchronized SplashFactory getInstance() {
        if (sInstance == null) {
            sInstance = new SplashFactory();
        }
        return sInstance;
    }

    public BaseSplashPlatform obtainAdPlugin(String name, String appKey, String appSecret, String thirdBlockId,
                                             int adsVersion) {
        return obtain(BaseSplashPlatform.class, name, adsVersion, null);
    }
}
