/*
 * Implemented by BaseBannerPlatform and BaseSplashPlatform to release what they hold.
 */
package com.valretix.platform.core;

/**
 * 持有界面或三方对象的平台, 宿主Activity销毁时释放
 */
public interface IUIDestroy {

    void onDestroy();
}
