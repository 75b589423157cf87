/*
 * Shared state for ads: the activity held weakly, a media block id returned by getBlockId, and a
 * callback of the subclass's type.
 */
package com.valretix.openapi.base;

import android.app.Activity;

import java.lang.ref.WeakReference;

public abstract class BaseAd<Callback> implements MGNormalAd{
    /**
     * Held weakly so the activity can be collected; get() may then return null.
     */
    protected WeakReference<Activity> mActivity;
    protected String mMediaBlockId = "";
    protected Callback mCallback;

    protected boolean alreadyCallLoad ;

    protected BaseAd(Activity activity, String mediaBlockId, Callback callback) {
        this.mActivity = new WeakReference<>(activity);
        this.mMediaBlockId = mediaBlockId;
        this.mCallback = callback;
    }


    @Override
    public String getBlockId() {
        return mMediaBlockId;
    }
}
