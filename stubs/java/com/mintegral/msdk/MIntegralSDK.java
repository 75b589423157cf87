// Stand-in for the Mintegral (Mobvista) ad SDK, written from the project's calls; not the real SDK.
package com.mintegral.msdk;

import android.content.Context;

import java.util.Map;

public interface MIntegralSDK {

    Map<String, String> getMTGConfigurationMap(String first, String second);

    void init(Map<String, String> config, Context context);

    void preload(Map<String, Object> properties);
}
