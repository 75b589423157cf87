// Stand-in for the Uniplay ad SDK, written from the project's calls only (not the real SDK).
package com.uniplay.adsdk;

import com.uniplay.adsdk.info.NativeAdInfo;

public interface AdNativeListener {

    void onAdFailed(String errMsg);

    void onAdRecieved(String platform, NativeAdInfo info);
}
