/*
 * Describes what a Mobvista integration must contain, through the IChecker interface: a display
 * name, the ad types it supports, the SDK classes, the manifest components, and named drawable and
 * layout resources. Assets and meta-data are not described, and those methods return null. Every
 * method builds its result on each call, and no state is shared between them.
 */
package com.valretix.room_mobvista.check;

import com.valretix.core.check.IChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mobvista第三方SDK包完整性检测类。
 */

public class MobvistaChecker implements IChecker {

    @Override
    public String getName() {
        return "Mobvista";
    }


    @Override
    public Collection<String> getSupportType() {
        // Arrays.asList returns a fixed-size list, so a caller that tries to add or remove entries
        // gets UnsupportedOperationException.
        return Arrays.asList(
                "Banner",
                "Video",
                "Feed",
                "Template",
                "Interstitial"
        );

    }

    @Override
    public Collection<String> getClassName() {
        // Entries are fully qualified names under the com.mintegral.msdk package.
        return Arrays.asList(
                "com.mintegral.msdk.MIntegralSDK",
                "com.mintegral.msdk.out.MIntegralSDKFactory",
                "com.mintegral.msdk.out.MTGRewardVideoHandler",
                "com.mintegral.msdk.out.RewardVideoListener",
                "com.mintegral.msdk.out.MTGInterstitialHandler",
                "com.mintegral.msdk.out.InterstitialListener",
                "com.mintegral.msdk.out.MTGBannerView",
                "com.mintegral.msdk.out.MtgNativeHandler",
                "com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler"
        );
    }

    @Override
    public Collection<String> getManifestDeclare() {
        // Lists one activity and one service.
        return Arrays.asList(
                "com.mintegral.msdk.activity.MTGCommonActivity",
                "com.mintegral.msdk.shell.MTGService"
        );
    }

    @Override
    public Map<String, List<String>> getResource() {
        // Keys are resource folder types. The map and its lists are new on each call, so a
        // caller's edits do not carry into later calls.
        Map<String,List<String>> map = new HashMap<>();
        List<String> drawables = new ArrayList<>();
        drawables.add("mintegral_reward_end_shape_oval");
        drawables.add("mintegral_cm_backward");
        drawables.add("mintegral_video_common_full_star");
        drawables.add("mintegral_interstitial_over");

        List<String> layouts = new ArrayList<>();
        layouts.add("loading_alert");
        layouts.add("mintegral_playercommon_player_view");
        layouts.add("mintegral_reward_activity_video_templete");
        layouts.add("mintegral_interstitial_activity");
        layouts.add("loading_alert");

        map.put("drawable",drawables);
        map.put("layout",layouts);
        return map;
    }

    @Override
    public Collection<String> getAssets() {
        // Returns null rather than an empty collection, so callers must check for null.
        return null;
    }

    @Override
    public Collection<String> getMetaData() {
        return null;
    }

}
