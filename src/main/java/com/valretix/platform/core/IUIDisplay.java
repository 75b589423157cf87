/*
 * Pause and resume hooks, left abstract by BaseSplashPlatform for its subclasses.
 */
package com.valretix.platform.core;

/**
 * 把宿主Activity的生命周期转给平台
 */
public interface IUIDisplay {

    void onResume();

    void onPause();
}
