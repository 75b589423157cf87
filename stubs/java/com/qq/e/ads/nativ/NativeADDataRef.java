// Stand-in for the GDT ad SDK, written from the project's calls only (not the real SDK).
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {

    String getIconUrl();

    String getImgUrl();

    String getTitle();

    String getDesc();

    int getAPPScore();

    boolean isAPP();

    void onExposured(View view);

    void onClicked(View view);
}
