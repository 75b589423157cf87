// Stand-in for the Mintegral (Mobvista) ad SDK, written from the project's calls; not the real SDK.
package com.mintegral.msdk.out;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.StandIn;

/** 横幅: 一个可点击的子视图, 可选的关闭按钮; 上屏时记一次展示 */
public class MTGBannerView extends FrameLayout {

    private BannerSize bannerSize;
    private String unitId;
    private boolean allowShowCloseBtn;
    private int refreshTime;
    private BannerAdListener listener;
    private Runnable pendingLoad;
    private boolean loaded;
    private boolean impressed;

    public MTGBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String unitId) {
        this.bannerSize = size;
        this.unitId = unitId;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        this.allowShowCloseBtn = allow;
    }

    public void setRefreshTime(int seconds) {
        // This stub stores the refresh time but never uses it, so the banner never reloads by
        // itself, unlike the Mintegral SDK, which refreshes the banner at this interval.
        this.refreshTime = seconds;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (pendingLoad != null) {
            StandIn.cancel(pendingLoad);
        }
        pendingLoad = () -> {
            pendingLoad = null;
            if (listener == null) {
                return;
            }
            if (StandIn.isNoFill(unitId)) {
                listener.onLoadFailed("no fill");
                return;
            }
            fill();
            listener.onLoadSuccessed();
            if (isAttachedToWindow()) {
                postImpression();
            }
        };
        StandIn.post(pendingLoad);
    }

    private void fill() {
        removeAllViews();
        loaded = true;
        impressed = false;
        addView(StandIn.adView(getContext(), "Mintegral banner", v -> StandIn.post(() -> {
            if (listener != null) {
                listener.onClick();
            }
        })), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (allowShowCloseBtn) {
            TextView close = new TextView(getContext());
            close.setText("x");
            close.setClickable(true);
            close.setOnClickListener(v -> StandIn.post(() -> {
                if (listener != null) {
                    listener.onCloseBanner();
                }
            }));
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            postImpression();
        }
    }

    private void postImpression() {
        StandIn.post(() -> {
            if (listener != null && !impressed) {
                impressed = true;
                listener.onLogImpression();
            }
        });
    }

    public void release() {
        if (pendingLoad != null) {
            StandIn.cancel(pendingLoad);
            pendingLoad = null;
        }
        listener = null;
        loaded = false;
        removeAllViews();
    }
}
