/*
 * Checker for "Baidu" that lists what an integration needs: four supported ad types, SDK class
 * names, manifest components, one asset jar and one xml resource. Each call builds a new
 * collection. Arrays.asList results are fixed size, so callers cannot add to them. getMetaData
 * returns null rather than an empty list.
 */
package com.valretix.room_baidu.check;

import com.valretix.core.check.IChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduChecker implements IChecker {

    @Override
    public String getName() {
        return "Baidu";
    }

    @Override
    public Collection<String> getSupportType() {
        return Arrays.asList("Splash", "Interstitial", "Video", "Banner");
    }

    @Override
    public Collection<String> getClassName() {
        return Arrays.asList("com.baidu.mobads.AdView",
                "com.baidu.mobads.InterstitialAd",
                "com.baidu.mobads.SplashAd",
                "com.baidu.mobads.rewardvideo.RewardVideoAd");
    }

    @Override
    public Collection<String> getManifestDeclare() {
        return Arrays.asList(
                "com.baidu.mobads.openad.BdFileProvider",
                "com.baidu.mobads.AppActivity",
                "com.baidu.mobads.production.rewardvideo.MobRewardVideoActivity");
    }

    @Override
    public Collection<String> getAssets() {
        return Arrays.asList("bdxadsdk.jar");
    }

    @Override
    public Map<String, List<String>> getResource() {
        // Maps a resource type to the names expected under it; here "xml" maps to the single name
        // "bd_provider_paths".
        Map<String, List<String>> result = new HashMap<>();
        List<String> value = new ArrayList<>();
        value.add("bd_provider_paths");
        result.put("xml", value);
        return result;
    }

    @Override
    public Collection<String> getMetaData() {
        return null;
    }
}
