/*
 * Contract for the older native platform kind. preload takes an app key and third-party block id
 * and reports through an InterstitialAdEventListener. show, click and unbind then work on a
 * NativeAdBeanPro together with the view it is bound to. Status is queried per block id, and one
 * click overload also passes touch coordinates.
 */
package com.valretix.platform.nativead;

import android.app.Activity;
import android.view.View;

import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.listener.InterstitialAdEventListener;

import java.util.Map;

/**
 * 旧版原生广告("Native")平台基类
 */
public abstract class BaseNativePlatform {

    public abstract int getStatusCode(String blockId);

    public abstract void preload(Activity activity, String appKey, String thirdBlockId, String extra,
                                 String ourBlockId, InterstitialAdEventListener listener);

    public abstract void show(Activity activity, NativeAdBeanPro bean, View view);

    public abstract void click(View clickView, NativeAdBeanPro bean);

    /**
     * @param extras extras_click_down_x / extras_click_down_y / extras_click_up_x / extras_click_up_y
     */
    public abstract void click(View clickView, Map<String, Float> extras, NativeAdBeanPro bean);

    public abstract void unbindView(View clickView, NativeAdBeanPro bean);

    public abstract boolean isSDKIncluded();

    public abstract String getPlatformName();
}
