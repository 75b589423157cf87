// Stand-in for the Baidu ad SDK, written from the project's calls only (not the real SDK).
package com.baidu.mobads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * 开屏: 构造即拉取并展示到容器, 展示约4.8秒后自行关闭.
 */
public class SplashAd {

    private static final long SHOW_TIME_MS = 4800L;

    private static int sMaxVideoCacheCapacityMb;

    private final List<Runnable> mPending = new ArrayList<>();
    private final ViewGroup mContainer;
    private final SplashAdListener mListener;
    private View mAdView;

    public static void setMaxVideoCacheCapacityMb(int mb) {
        sMaxVideoCacheCapacityMb = mb;
    }

    public SplashAd(Activity activity, ViewGroup container, SplashAdListener listener,
                    final String adPlaceId, boolean canClick) {
        mContainer = container;
        mListener = listener;
        // Unlike the Baidu SDK, which requests the ad over the network, this stub builds a local
        // view and fails only for place ids that StandIn marks as no fill.
        post(() -> {
            if (StandIn.isNoFill(adPlaceId)) {
                if (mListener != null) {
                    mListener.onAdFailed("no fill: " + adPlaceId);
                }
                return;
            }
            mAdView = StandIn.adView(activity, "Baidu splash " + adPlaceId, v -> {
                if (mListener != null) {
                    mListener.onAdClick();
                }
            });
            mContainer.addView(mAdView);
            if (mListener != null) {
                mListener.onAdPresent();
            }
            postDelayed(() -> {
                mContainer.removeView(mAdView);
                if (mListener != null) {
                    mListener.onAdDismissed();
                }
            }, SHOW_TIME_MS);
        });
    }

    public void destroy() {
        for (Runnable r : mPending) {
            StandIn.cancel(r);
        }
        mPending.clear();
    }

    private void post(Runnable r) {
        postDelayed(r, 0);
    }

    private void postDelayed(final Runnable r, long delayMs) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                mPending.remove(this);
                r.run();
            }
        };
        mPending.add(task);
        StandIn.postDelayed(task, delayMs);
    }
}
