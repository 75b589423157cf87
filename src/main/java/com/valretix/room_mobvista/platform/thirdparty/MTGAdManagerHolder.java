/*
 * Keeps one process-wide holder for the Mintegral SDK. getInstance creates it lazily with
 * double-checked locking. doSDKInit runs the SDK's init with a configuration map built from the
 * app id and key, and sets an instance flag on success so later calls only report completion.
 * isSDKReady exposes that flag, while the static isSDKIncluded uses reflection to probe the
 * classpath for four SDK classes and so tells whether the SDK is bundled at all.
 */
package com.valretix.room_mobvista.platform.thirdparty;

import android.content.Context;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.valretix.core.RequestCallback;
import com.valretix.core.helper.ReflectHelper;

import java.util.Map;

public class MTGAdManagerHolder {

    /**
     * volatile so that the unsynchronized first null check in getInstance sees a fully constructed
     * instance published by another thread.
     */
    private static volatile MTGAdManagerHolder ourInstance;
    private boolean isSDKInitialized;

    /**
     * Caches only a positive probe result; while it is false, every isSDKIncluded call runs the
     * reflection checks again.
     */
    private static volatile boolean sdkIncluded;
    private static final String CLASS_NAME = "com.mintegral.msdk.MIntegralSDK";
    private static final String CLASS_NAME_FEED_AD = "com.mintegral.msdk.out.NativeListener";
    private static final String CLASS_NAME_FEED_AD_2 = "com.mintegral.msdk.out.Campaign";
    private static final String CLASS_NAME_FEED_AD_3 = "com.mintegral.msdk.nativex.view.MTGMediaView";
    public static MTGAdManagerHolder getInstance(){
        if (ourInstance == null){
            synchronized (MTGAdManagerHolder.class){
                if (ourInstance == null){
                    ourInstance = new MTGAdManagerHolder();
                }
            }
        }
        return ourInstance;
    }
    private MTGAdManagerHolder(){}

    public void doSDKInit(Context context, String appId, String appKey, final RequestCallback requestCallback){

        // Once initialized, a call skips init and goes straight to onComplete, so repeat calls are
        // cheap and always succeed.
        if (!isSDKInitialized){
            try{
                MIntegralConstans.DEBUG =true;
                MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK() ;

                Map<String,String> configMap = sdk.getMTGConfigurationMap(appId,appKey ) ;

                sdk.init(configMap,context);
                // Set only after init returns, so if getting the SDK, building the map or init
                // throws, the flag stays false and a later call tries again.
                isSDKInitialized = true;
            }catch (Exception e){
                if (null != requestCallback) {
                    // Any exception is reported as code -1, and the method returns before
                    // onComplete.
                    requestCallback.onError(-1, "MobVista SDK 初始化失败!");
                }
                return;
            }
            if (null != requestCallback) {
                requestCallback.onComplete();
            }
        }else {
            if (null != requestCallback) {
                requestCallback.onComplete();
            }
        }
    }

    public boolean isSDKReady(){
        return isSDKInitialized;
    }

    public static boolean isSDKIncluded() {
        if (!sdkIncluded) {
            synchronized (MTGAdManagerHolder.class) {
                if (!sdkIncluded) {
                    // All four classes must be present; && stops probing at the first missing one.
                    sdkIncluded = ReflectHelper.classExists(CLASS_NAME) &&
                            ReflectHelper.classExists(CLASS_NAME_FEED_AD) &&
                            ReflectHelper.classExists(CLASS_NAME_FEED_AD_2) &&
                            ReflectHelper.classExists(CLASS_NAME_FEED_AD_3);

                }
            }
        }
        return sdkIncluded;
    }
}
