// Stand-in for the GDT ad SDK, written from the project's calls only (not the real SDK).
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.GDTSdk;
import com.qq.e.comm.util.AdError;

import standin.StandIn;

/**
 * 开屏: fetchAdOnly 只拉取(onADLoaded), showAd 展示并倒计时约5秒(每500ms onADTick), 结束或点跳过 → onADDismissed.
 */
public class SplashAD {

    private static final long SHOW_TIME_MS = 5000L;
    private static final long TICK_MS = 500L;
    private static final long EXPIRE_MS = 30 * 60 * 1000L;

    private final Activity mActivity;
    private final View mSkipContainer;
    private final String mPosId;
    private final SplashADListener mListener;

    private ViewGroup mContainer;
    private View mAdView;
    private long mRemaining;
    private boolean mDismissed;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mListener.onADTick(mRemaining);
            mRemaining -= TICK_MS;
            StandIn.postDelayed(mRemaining > 0 ? this : mDismiss, TICK_MS);
        }
    };

    private final Runnable mDismiss = this::dismiss;

    /**
     * fetchDelay is ignored in this stub, whereas the real SDK uses it as the ad fetch timeout in
     * milliseconds.
     */
    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        mActivity = activity;
        mSkipContainer = skipContainer;
        mPosId = posId;
        mListener = listener;
    }

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this(activity, null, posId, listener, fetchDelay);
    }

    public void preLoad() {
        // 素材预拉取, 无回调
    }

    public void fetchAdOnly() {
        StandIn.post(() -> {
            if (GDTSdk.getAppId() == null) {
                mListener.onNoAD(new AdError(4001, "GDT SDK not initialised: no app id"));
            } else if (StandIn.isNoFill(mPosId)) {
                mListener.onNoAD(new AdError(5004, "no fill: " + mPosId));
            } else {
                mListener.onADLoaded(System.currentTimeMillis() + EXPIRE_MS);
            }
        });
    }

    public void showAd(ViewGroup container) {
        mContainer = container;
        mAdView = StandIn.adView(mActivity, "GDT splash " + mPosId, v -> StandIn.post(mListener::onADClicked));
        container.addView(mAdView);
        if (mSkipContainer != null) {
            mSkipContainer.setOnClickListener(v -> StandIn.post(this::dismiss));
        }
        mRemaining = SHOW_TIME_MS;
        StandIn.post(() -> {
            if (mDismissed) {
                return;
            }
            mListener.onADPresent();
            mListener.onADExposure();
            mTick.run();
        });
    }

    private void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        StandIn.cancel(mTick);
        StandIn.cancel(mDismiss);
        mContainer.removeView(mAdView);
        mListener.onADDismissed();
    }
}
