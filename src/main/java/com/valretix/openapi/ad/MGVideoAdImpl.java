/*
 * Implements the rewarded video ad as a load-then-show sequence. load checks SDK readiness and the
 * activity, sets alreadyCallLoad and initialises VideoAdStrategy for the block id with a
 * ProxyListener. show goes ahead only while that flag is set and clears it, so one load allows one
 * show. isValid also requires the flag before asking the strategy whether the block is ready.
 * ProxyListener posts every strategy event to the VideoCallback through MainThreadScheduler.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.util.Log;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixVideoAd;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.VideoAdStrategy;
import com.valretix.openapi.MGVideoAd;
import com.valretix.openapi.base.BaseAd;
import com.valretix.openapi.other.LenovoVideoCallback;

public class MGVideoAdImpl extends BaseAd<MGVideoAd.VideoCallback> implements MGVideoAd {

    public MGVideoAdImpl(Activity activity, String mediaBlockId, VideoCallback callback) {
        super(activity, mediaBlockId, callback);
    }

    @Override
    public void show() {
        // Reached when load was never called or an earlier show already used up the flag; this is
        // reported through onPlayFailed with code 1020, not through a load failure.
        if (!alreadyCallLoad) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onPlayFailed(1020, "please call load() first");
                    }
                }
            });
        } else {
            // The flag is cleared before showing, so a second show needs a new load. Because the
            // flag is set when load is called rather than when onAdLoaded arrives, show can run
            // before loading has finished.
            alreadyCallLoad = false;
            VideoAdStrategy.get().show(mActivity.get(), mMediaBlockId);
        }
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onLoadedFailed(-1, "did nor init ValreTix sdk");
                    }
                }
            });
            return;
        }

        // Only the activity is checked here; mMediaBlockId is passed to the strategy without an
        // emptiness check.
        if (null == mActivity.get()) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onLoadedFailed(-1, "activity and blockId won'n be null");
                    }
                }
            });
            return;
        }

        // The flag is set before init, so if init later reports onAdLoadFailed, show and isValid
        // still treat load as having been called.
        alreadyCallLoad = true;
        VideoAdStrategy.get().init(mActivity.get(), mMediaBlockId, new ProxyListener());

    }

    @Override
    public boolean isValid() {
        // Without load this returns false and the strategy is never asked; after load, readiness
        // is looked up by block id.
        if (!alreadyCallLoad) {
            Log.d("tag_valretix", "isValid: false, by didn't call load()");
            return false;
        }

        return VideoAdStrategy.get().isReady(mMediaBlockId);
    }

    private class ProxyListener implements ValretixVideoAd.AdListener{

        @Override
        public void onAdLoaded() {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onLoaded();
                    }
                }
            });
        }

        @Override
        public void onAdLoadFailed(final int code,final String msg) {
            // Logged under tag_valretix before the failure is posted to the callback.
            Log.d("tag_valretix", "load failed , code=" + code + "  msg=" + msg);
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onLoadedFailed(code,msg);
                    }
                }
            });
        }

        @Override
        public void onAdDisplayed(String blockId) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        // A callback of this subtype gets its own start method in place of onPlay,
                        // never both.
                        if (mCallback instanceof LenovoVideoCallback) {
                            ((LenovoVideoCallback)mCallback).onLenovoVideoStart();
                        } else {
                            mCallback.onPlay();
                        }
                    }

                }
            });
        }

        @Override
        public void onAdClicked(String blockId) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onClick();
                    }
                }
            });
        }

        @Override
        public void onAdDismissed(String blockId, final boolean isComplete) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        // Every dismissal calls onReward with the completion flag first and then
                        // onClose, so a viewer who skipped the video produces onReward(false)
                        // followed by onClose.
                        mCallback.onReward(isComplete);
                        mCallback.onClose();
                    }
                }
            });
        }

        @Override
        public void onAdError(String blockId, final int code,final String msg) {
            // Playback errors use onPlayFailed, separate from the onLoadedFailed path used for
            // load errors.
            Log.d("tag_valretix", "play failed , code=" + code + "  msg=" + msg);
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallback) {
                        mCallback.onPlayFailed(code,msg);
                    }
                }
            });
        }
    }
}
