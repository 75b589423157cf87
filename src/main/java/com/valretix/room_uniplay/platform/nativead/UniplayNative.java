/*
 * Adapts one native-ad backend to the BaseNativePlatform contract. preload stores the caller's
 * listener and block id, reports an event and asks the UniplayNativeRealize singleton to load,
 * passing cache-ready and failure results back to that listener. show, both click overloads and
 * unbindView report their own events, hand bean.clickUrl to the same singleton, and then notify
 * the stored listener. mStatusCode is shared by the load callbacks and show, and getStatusCode
 * reads it. Calls made before preload send reports with an empty block id and notify no listener.
 */
package com.valretix.room_uniplay.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.bean.MotionEventWrapper;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.nativead.BaseNativePlatform;
import com.valretix.room_uniplay.platform.thirdparty.UniplayAdHolder;

import java.util.Map;

/**
 * 原生广告
 */
public class UniplayNative extends BaseNativePlatform {
    public static final String NAME = "Uniplay";
    public static final String VERSION = "6.1.9";

    private static final String TAG = "ValretixAds_" + UniplayNative.class.getSimpleName();
    private static final String CLICK_TAG = "tag-Tag-tAg";
    /**
     * Starts at 0. preload sets it to 1, then cache ready sets 2 or failure sets 4, and show sets
     * 3. A later preload resets it to 1.
     */
    private int mStatusCode = 0;
    private InterstitialAdEventListener mInterstitialAdEventListener;
    /**
     * Kept from an earlier preload when a later call passes an empty or null id, so it is "" only
     * until the first non-empty id arrives.
     */
    private String mOurBlockId = "";

    @Override
    public int getStatusCode(String blockId) {
        return mStatusCode;
    }

    @Override
    public void preload(Activity activity, final String uniplayId, final String thirdBlockId
        , final String ourDeveloperId, String ourBlockId, final InterstitialAdEventListener listener) {
        mInterstitialAdEventListener = listener;
        if (!TextUtils.isEmpty(ourBlockId)) {
            mOurBlockId = ourBlockId;
        }
        LogUtil.i(TAG, "Uniplay_Native preload: " + "appId=" + uniplayId + ", ourBlockId=" +
            ourBlockId);
        // Placed after the block id assignment so this report carries the new id.
        reportEvent("03");
        mStatusCode = 1;
        // The inner listener only forwards failure and cache ready. show and click below notify
        // the caller directly instead.
        UniplayNativeRealize.getInstance().init(activity, uniplayId, mOurBlockId,
            new InterstitialAdEventListener() {
                @Override
                public void onAdShow(String uniqId, String platType) {

                }

                @Override
                public void onAdClick(String uniqId) {

                }

                @Override
                public void onAdFailed(String uniqId, ValretixAdsError adsError, String msg) {
                    LogUtil.d(TAG, "onAdFailed:" + uniqId);
                    mStatusCode = 4;
                    // The field is read when the callback fires, so a listener stored by a later
                    // preload receives the result of an earlier load.
                    if (mInterstitialAdEventListener != null) {
                        mInterstitialAdEventListener.onAdFailed(uniqId, adsError, msg);
                    }
                }

                @Override
                public void onAdClose(String uniqId) {

                }

                @Override
                public void onCacheReady(String uniqId) {
                    LogUtil.d(TAG, "onCacheReady:" + uniqId);
                    mStatusCode = 2;
                    reportEvent("04");
                    if (mInterstitialAdEventListener != null) {
                        mInterstitialAdEventListener.onCacheReady(uniqId);
                    }
                }
            }
        );
    }

    /**
     * Every report is tagged with NAME, VERSION and the current mOurBlockId.
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(UniplayNative.NAME)
                .setDspVersion(UniplayNative.VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportNative(builder);
    }

    @Override
    public void show(Activity activity, NativeAdBeanPro bean, View view) {
        LogUtil.i(TAG, "show: " + view);
        // A missing argument returns with no report and no status change.
        if (activity == null || bean == null || view == null) {
            return;
        }
        // Two events are reported and the status moves to 3 before the singleton is asked to show.
        reportEvent("14");
        mStatusCode = 3;
        reportEvent("05");
        UniplayNativeRealize.getInstance().show(bean.clickUrl);
        if (mInterstitialAdEventListener != null) {
            // This uses the bean's block id, while both click methods pass mOurBlockId.
            mInterstitialAdEventListener.onAdShow(bean.ourBlockId, NAME);
        }
    }

    @Override
    public void click(View clickView, NativeAdBeanPro bean) {
        LogUtil.i(TAG, "click: " + clickView);
        if (clickView == null || bean == null) {
            return;
        }
        reportEvent("06");
        UniplayNativeRealize.getInstance().click(bean.clickUrl);
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdClick(mOurBlockId);
        }

    }

    @Override
    public void click(View clickView, Map<String, Float> extras, NativeAdBeanPro bean) {
        LogUtil.i(TAG, "click: " + clickView);
        if (clickView == null || bean == null) {
            return;
        }
        reportEvent("06");
        // Touch coordinates are copied from extras. For example, extras holding only
        // extras_click_down_x = 12.5 set downX alone and leave the other fields at their defaults.
        MotionEventWrapper mew = new MotionEventWrapper();
        if (extras != null && !extras.isEmpty()) {
            try {
                // Each key is checked separately, so a missing entry leaves only its own field
                // untouched.
                if (null != extras.get("extras_click_down_x")) {
                    mew.downX = extras.get("extras_click_down_x");
                }
                if (null != extras.get("extras_click_down_y")) {
                    mew.downY = extras.get("extras_click_down_y");
                }
                if (null != extras.get("extras_click_up_x")) {
                    mew.upX = extras.get("extras_click_up_x");
                }
                if (null != extras.get("extras_click_up_y")) {
                    mew.upY = extras.get("extras_click_up_y");
                }
            } catch (Throwable e) {
                //do nothing
            }
        }
        UniplayNativeRealize.getInstance().click(bean.clickUrl, mew);
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdClick(mOurBlockId);
        }
    }

    @Override
    public void unbindView(View clickView, NativeAdBeanPro bean) {
        // Reports the event without a null check or a status change.
        LogUtil.i(TAG, "unbindView: " + clickView);
        reportEvent("07");
    }

    @Override
    public boolean isSDKIncluded() {
        // Uses the application context held by ClientProperties, not an Activity.
        return UniplayAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    @Override
    public String getPlatformName() {
        return NAME;
    }

}
