/*
 * Carries the activity, skip view and ad container for a splash request, holding each through a
 * weak reference so the request does not keep them from being garbage collected. A getter returns
 * null once its referent has been collected. The plain getters assume their setter was called.
 * isActivityActive handles an unset activity by returning false.
 */
package com.valretix.core.strategy.driver.bean;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.common.utils.ActivityUtils;

import java.lang.ref.WeakReference;

public class SplashRequestEnv {

    private WeakReference<Activity> activity;
    private WeakReference<View> skipView;
    private WeakReference<ViewGroup> container;

    public Activity getActivity() {
        return activity.get();
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public View getSkipView() {
        return skipView.get();
    }

    public void setSkipView(View skipView) {
        this.skipView = new WeakReference<>(skipView);
    }

    public ViewGroup getContainer() {
        return container.get();
    }

    public void setContainer(ViewGroup container) {
        this.container = new WeakReference<>(container);
    }

    public boolean isActivityActive() {
        if (activity == null) {
            return false;
        }
        return ActivityUtils.isActivityActive(activity.get());
    }
}
