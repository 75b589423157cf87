/*
 * Runs a background self-check of the SDK integration and reports through Android logs what each
 * checker finds missing. Checker class names from ChannelTower are loaded and instantiated.
 * checkChannel then compares each checker's declared manifest entries, meta-data keys, assets,
 * resources and classes against the running app. A checker passes when that returns an empty
 * string, and the run ends with either a ready message or a list of troubleshooting hints.
 */
package com.valretix.core.check;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.valretix.ads.checker.checker.ManifestUtil;
import com.valretix.ads.checker.checker.PackageChecker;
import com.valretix.common.utils.LogUtil;
import com.valretix.plugins.ChannelTower;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CheckerManager {

    private static final String TAG = "ValretixAds_CheckerManager";

    /**
     * Names that fail to load are skipped. A newInstance failure, or a class that is not an
     * IChecker (ClassCastException), propagates to checkSDK's catch and ends the whole run.
     */
    private static void check(final Context context) throws Exception {
        List<IChecker> checkers = new ArrayList<>();
        List<String> checkerClassNames = ChannelTower.getAllCheckerClassName();
        for (String item : checkerClassNames) {
            Class checkerClass = getCheckerClass(item);
            if (checkerClass == null) {
                continue;
            }
            IChecker checker = (IChecker) checkerClass.newInstance();
            checkers.add(checker);
        }
        // Manifest declarations and application meta-data are read once and shared by every
        // checker.
        Set<String> declares = ManifestUtil.getManifestInfoList(context);
        Bundle bundle = ManifestUtil.getApplicationMetaDataInfoList(context);
        // Stays true only if every checker returned an empty report; one failure does not stop
        // later checkers from running.
        boolean checkPassed = true;
        for (IChecker checker : checkers) {
            LogUtil.d(TAG, checker.getName() + " on work.");
            String msg = checkChannel(context, declares, bundle, checker);
            if (!TextUtils.isEmpty(msg)) {
                Log.e("tag_valretix",checker.getName() + " not ready by: \n" + msg + "\n\n");
                checkPassed = false;
            }
        }
        if (checkPassed) {
            Log.e("tag_valretix","SDK ready to work!");
        } else {
            Log.e("tag_valretix","There is some suggest to find why the sdk not work : \n" +
                    "1. Check aar or jar of third party SDK already depended on, when class, assert and resource are missing.\n" +
                    "2. Make sure declaration in Proguard File what the SDK need.\n" +
                    "3. Find out from your measure of build why the class, assert or resource are missing when you make sure dependent on they.\n" +
                    "4. Check you declaration in AndroidManifest, and refer to the part of Manifest in SDK Guild, to find the missing declaration.\n");
        }
    }

    /**
     * Returns null for a null or empty name and for a class that is not found, so the caller skips
     * it; the stack trace is still printed for a missing class.
     */
    private static Class<?> getCheckerClass(String className) {
        try {
            if (TextUtils.isEmpty(className)) {
                return null;
            }
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns at once; the check runs on a new thread, and any Exception it throws is logged with
     * its message instead of reaching the caller.
     */
    public static void checkSDK(final Context context) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    check(context);
                } catch (Exception e) {
                    Log.d("tag_valretix", "unknown error when check sdk, please contact to developer, the error message is : " + e.getMessage());
                }
            }
        })).start();
    }

    /**
     * Builds one line per missing item, so an empty result means the checker passed. Example: a
     * checker listing one meta-data key absent from the bundle and one class that fails to load
     * yields two lines, "MetaData missing : key" then "class missing : name". Each category is
     * skipped when the checker returns null for it.
     */
    private static String checkChannel(Context context, Set<String> declares, Bundle bundle, IChecker channel) {
        StringBuilder sb = new StringBuilder();
        Collection<String> manifestDeclares = channel.getManifestDeclare();
        if (manifestDeclares != null) {
            for (String declare : manifestDeclares) {
                if (!declares.contains(declare)) {
                    sb.append("Manifest missing : ").append(declare).append("\n");
                }
            }
        }
        if (channel.getMetaData() != null) {
            for (String key : channel.getMetaData()) {
                if (!bundle.containsKey(key)) {
                    sb.append("MetaData missing : ").append(key).append("\n");
                }
            }
        }
        if (channel.getAssets() != null) {
            for (String assetPath : channel.getAssets()) {
                if (!PackageChecker.isAssetsFileExist(context, assetPath)) {
                    sb.append("assert missing : ").append(assetPath).append("\n");
                }
            }
        }
        // Each key is passed together with every name in its list to isResourceExist; a miss is
        // reported with the key as prefix, so key k and name n give "k missing : n".
        Map<String, List<String>> resource = channel.getResource();
        if (resource!=null){
            Iterator<Map.Entry<String, List<String>>> iterator = resource.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, List<String>> item = iterator.next();
                Iterator<String> value = item.getValue().iterator();
                while (value.hasNext()){
                    String resourceName = value.next();
                    if (!PackageChecker.isResourceExist(context, item.getKey(), resourceName)){
                        sb.append(item.getKey()).append(" missing : ").append(resourceName).append("\n");
                    }
                }
            }
        }
        if (channel.getClassName() != null) {
            for (String className : channel.getClassName()) {
                try {
                    Class.forName(className);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    sb.append("class missing : ").append(className).append("\n");
                }
            }
        }
        return sb.toString();
    }

}
