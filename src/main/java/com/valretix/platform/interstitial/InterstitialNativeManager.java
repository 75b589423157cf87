/*
 * Shows a self-rendered interstitial by adding a TemplateFragment over the activity's content
 * view, and removes it again when the fragment's close button runs the action set here. A single
 * shared instance serves all calls. Each failure is logged and reported to the listener as
 * SHOW_ERROR for the bean's block id: the activity being gone, the fragment already showing, or
 * the attach throwing.
 */
package com.valretix.platform.interstitial;

import android.app.Activity;
import android.app.FragmentManager;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.parser.NativeCustomBean;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.InterstitialAdEventListener;

/**
 * 把自渲染插屏的Fragment全屏盖在Activity上展示, 关闭时移除
 */
public class InterstitialNativeManager {

    private static final String TAG = "ValretixAds_InterstitialNativeManager";

    private static volatile InterstitialNativeManager sInstance;

    private InterstitialNativeManager() {
    }

    public static InterstitialNativeManager getInstance() {
        // Double-checked locking; the volatile field keeps another thread from seeing a partly
        // built instance.
        if (sInstance == null) {
            synchronized (InterstitialNativeManager.class) {
                if (sInstance == null) {
                    sInstance = new InterstitialNativeManager();
                }
            }
        }
        return sInstance;
    }

    public void showToutiao(final Activity activity, NativeCustomBean bean, final TemplateFragment fragment,
                            final InterstitialAdEventListener listener) {
        // Read before any check, so bean must not be null.
        final String ourBlockId = bean.getOurBlockId();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            callbackFailed(listener, ourBlockId, "The activity is null, finishing or destroyed.");
            return;
        }
        // Fragment work must run on the UI thread, so the rest is posted there and may run after
        // this method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An added fragment is already on screen, so a second show of the same fragment is
                // rejected.
                if (fragment.isAdded()) {
                    callbackFailed(listener, ourBlockId, "The interstitial is already showing.");
                    return;
                }
                fragment.setCloseAction(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(TAG, "close: " + ourBlockId);
                        // The fragment's own manager is null once it is no longer attached, and
                        // then only the close callback runs.
                        FragmentManager fm = fragment.getFragmentManager();
                        if (fm != null) {
                            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
                        }
                        if (listener != null) {
                            listener.onAdClose(ourBlockId);
                        }
                    }
                });
                try {
                    FragmentManager fm = activity.getFragmentManager();
                    // State-loss commits let the add and remove go through even after the activity
                    // has saved its state.
                    fm.beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
                    // Runs the add now, so the fragment's view is built inside this try and an
                    // error there is reported as a failed show.
                    fm.executePendingTransactions();
                } catch (Exception e) {
                    callbackFailed(listener, ourBlockId, "Attach the interstitial failed: " + e.getMessage());
                }
            }
        });
    }

    private void callbackFailed(InterstitialAdEventListener listener, String ourBlockId, String msg) {
        LogUtil.w(TAG, msg);
        if (listener != null) {
            listener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR, msg);
        }
    }
}
