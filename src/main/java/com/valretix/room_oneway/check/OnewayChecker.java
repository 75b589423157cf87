/*
 * Describes what an integration check must find for the Oneway ad platform: the ad types it
 * serves, the classes that must be on the classpath, the components that must be declared in the
 * manifest, the bundled asset jar and the XML resources. The collection getters build a new
 * collection on every call, and getMetaData returns null instead of a collection, so callers must
 * handle null.
 */
package com.valretix.room_oneway.check;

import com.valretix.core.check.IChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnewayChecker implements IChecker {
    @Override
    public Collection<String> getSupportType() {
        return Arrays.asList("Video", "Interstitial");
    }

    @Override
    public String getName() {
        return "Oneway";
    }

    @Override
    public Collection<String> getClassName() {
        // Besides Oneway's own ad and provider classes, the VirtualApk plugin manager and its
        // content provider are required; Arrays.asList gives a fixed-size list.
        return Arrays.asList(
                "mobi.oneway.export.Ad.OnewaySdk",
                "mobi.oneway.export.Ad.OWRewardedAd",
                "mobi.oneway.export.Ad.OWInterstitialAd"
                ,"com.didi.virtualapk.PluginManager"
                ,"mobi.oneway.common.provider.OwGFileProvider"
                ,"mobi.oneway.common.provider.OwBFileProvider"
                ,"mobi.oneway.export.OWProvider"
                ,"com.didi.virtualapk.delegate.RemoteContentProvider"
                );
    }

    @Override
    public Collection<String> getManifestDeclare() {
        // Entries are fully qualified class names of activities, services and providers, including
        // nested classes written with $.
        return Arrays.asList(
                "mobi.oneway.export.AdShowActivity"
                ,"com.didi.virtualapk.delegate.StubActivity"
                ,"com.didi.virtualapk.core.A$1"
                ,"com.didi.virtualapk.core.A$2"
                ,"com.didi.virtualapk.core.B$1"
                ,"com.didi.virtualapk.core.B$8"
                ,"com.didi.virtualapk.core.C$1"
                ,"com.didi.virtualapk.core.C$8"
                ,"com.didi.virtualapk.core.D$1"
                ,"com.didi.virtualapk.core.D$8"
                ,"com.didi.virtualapk.delegate.LocalService"
                ,"com.didi.virtualapk.delegate.RemoteService"
                ,"com.didi.virtualapk.delegate.RemoteContentProvider"
                ,"mobi.oneway.export.OWProvider"
                ,"mobi.oneway.common.provider.OwGFileProvider"
                ,"mobi.oneway.common.provider.OwBFileProvider"
                ,"com.didi.virtualapk.delegate.RemoteContentProvider"
        );
    }



    @Override
    public Collection<String> getAssets() {
        // Relative path of the SDK jar expected among the app's assets.
        return Arrays.asList("ow/OnewaySdk.jar");
    }

    @Override
    public Map<String, List<String>> getResource() {
        // Keyed by resource type; only "xml" is given, mapped to three file-path resource names,
        // in a new mutable HashMap and ArrayList on each call.
        Map<String,List<String>> result=new HashMap<>();
        List<String> list=new ArrayList<>();
        list.add("ow_file_paths");
        list.add("ow_g_file_path");
        list.add("ow_b_file_paths");
        result.put("xml",list);
        return result;
    }

    @Override
    public Collection<String> getMetaData() {
        return null;
    }
}
