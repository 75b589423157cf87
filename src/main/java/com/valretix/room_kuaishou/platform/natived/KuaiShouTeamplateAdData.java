/*
 * Wraps a Kuaishou feed ad and its prebuilt view as an express native ad for the host ad layer.
 * The view is handed out unchanged, and interaction listeners are passed to the owning template ad
 * along with the feed ad. render() reports to the event listener: an error if the activity is gone
 * or there is no view, otherwise one show event. The activity is held weakly, so this object does
 * not keep it alive.
 */
package com.valretix.room_kuaishou.platform.natived;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.export.i.KsFeedAd;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;

import java.lang.ref.WeakReference;

public class KuaiShouTeamplateAdData implements ExpressNativeAdData {

    private static final String TAG = "ValretixAds_KuaiShouTeamplateAdData";
    private KuaiShouTemplateAd nativeAd;
    private AdEventListener eventListener;
    private WeakReference<Activity> mActivity;
    private KsFeedAd ksFeedAd;
    private View mediaView;
    /**
     * Makes render() send event type 3 at most once per instance, even if it is called repeatedly.
     */
    private boolean callSdkShow = false;

    KuaiShouTeamplateAdData(Activity activity, KuaiShouTemplateAd nativeAd, KsFeedAd ksFeedAd, View mediaView, AdEventListener eventListener) {
        this.nativeAd = nativeAd;
        this.ksFeedAd = ksFeedAd;
        this.mediaView = mediaView;
        this.eventListener = eventListener;
        this.mActivity = new WeakReference<Activity>(activity);
    }

    /**
     * @return 返回广告视图
     */
    @Override
    public View getExpressNativeAdView() {
        return mediaView;
    }

    /**
     * 设置广告触发行为
     *
     * @param listener extends {@link MGExpressAd#ExpressAdInteractCallback}
     * @see MGExpressAd#ExpressAdInteractCallback
     */
    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback listener) {
        // With no owning template ad, the listener is silently dropped.
        if (nativeAd != null)
            nativeAd.registerInteractionListener(ksFeedAd, listener);
    }

    @Override
    public void render() {
        // Checked before the view, so a destroyed activity always reports event 2 with code 6000,
        // even when a view exists.
        if (mActivity == null || mActivity.get() == null) {
            LogUtil.w(TAG, "Load ads failed, the activity is destroy");
            if (null != eventListener) {
                AdError error = new AdError(6000, "activity have been distroy");
                eventListener.onEvent(new AdEvent(2, error));
            }
            return;
        }
        if (mediaView != null) {
            if (!callSdkShow) {
                callSdkShow = true;
                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(3));
                }
            }
        } else {
            // Also reached after destroy(), since that clears mediaView; the event then carries
            // this object.
            if (null != eventListener) {
                AdError error = new AdError(-1, "Unknown error!");
                eventListener.onEvent(new AdEvent(-1, this, error));
            }
        }
    }

    @Override
    public void destroy() {
        // After this, getExpressNativeAdView() returns null.
        if (mediaView != null) {
            mediaView = null;
        }
    }

    @Override
    public int getAdPatternType() {
        return 0;
    }

}
