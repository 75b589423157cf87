// Stand-in for the Toutiao (Pangle) ad SDK, written from the project's calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;

public interface TTFeedAd extends TTNativeAd {

    String getButtonText();

    /** may be null */
    Bitmap getAdLogo();

    int getImageMode();
}
