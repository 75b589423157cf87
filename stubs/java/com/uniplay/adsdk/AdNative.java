// Stand-in for the Uniplay ad SDK, written from the project's calls only (not the real SDK).
package com.uniplay.adsdk;

import android.content.Context;
import android.util.Log;

import com.uniplay.adsdk.info.NativeAdInfo;
import com.valretix.ValretixAdsConfig;

import standin.StandIn;

/**
 * 原生(单例): loadAdNativeData → onAdRecieved("Uniplay", info) 或 onAdFailed; 展示/点击只记日志.
 */
public class AdNative {

    private static final String TAG = "StandIn_Uniplay_AdNative";
    private static final AdNative INSTANCE = new AdNative();

    private String mAppId;
    private int mNextIndex;

    private AdNative() {
    }

    public static AdNative getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        mAppId = appId;
    }

    public void loadAdNativeData(final AdNativeListener listener) {
        final String appId = mAppId;
        final int index = mNextIndex++;
        StandIn.post(() -> {
            if (StandIn.isNoFill(appId)) {
                listener.onAdFailed("no fill: " + appId);
                return;
            }
            listener.onAdRecieved("Uniplay", new NativeAdInfo(index,
                    ValretixAdsConfig.SERVER_URL + "/icon.png", ValretixAdsConfig.SERVER_URL + "/image.png",
                    "Uniplay ad " + index, "Uniplay native ad for " + appId));
        });
    }

    public void onDisplay(int index) {
        Log.d(TAG, "display: " + index);
    }

    public void setOnClickListener(int index) {
        Log.d(TAG, "click: " + index);
    }

    public void setOnClickListener(int index, float downX, float downY, float upX, float upY) {
        Log.d(TAG, "click: " + index + " down(" + downX + "," + downY + ") up(" + upX + "," + upY + ")");
    }
}
