// Stand-in for the Toutiao (Pangle) ad SDK, written from the project's calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import standin.StandIn;

/** 模板广告: 一个可点击的视图, 长按表示"不喜欢" */
class TTNativeExpressAdImpl implements TTNativeExpressAd {

    private static final int INTERACTION_TYPE = 3;

    private final View view;
    private final float widthDp;
    private final float heightDp;
    private ExpressAdInteractionListener listener;
    private ExpressVideoAdListener videoListener;
    private TTAppDownloadListener downloadListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean shown;

    TTNativeExpressAdImpl(Context context, float widthDp, float heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.view = StandIn.adView(context, "Toutiao express ad", v -> StandIn.post(() -> {
            if (listener != null) {
                listener.onAdClicked(v, INTERACTION_TYPE);
            }
        }));
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getImageMode() {
        // 大图, 非视频
        return 3;
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener listener) {
        this.videoListener = listener;
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
        // Dislike fires on a long press with fixed position 0 and value "dislike", instead of the
        // Pangle SDK's dislike dialog, and the activity is ignored.
        view.setOnLongClickListener(v -> {
            StandIn.post(() -> {
                if (dislikeCallback != null) {
                    dislikeCallback.onSelected(0, "dislike");
                }
            });
            return true;
        });
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public int getInteractionType() {
        // 非下载类
        return INTERACTION_TYPE;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    @Override
    public void render() {
        StandIn.post(() -> {
            if (listener == null) {
                return;
            }
            // Render always succeeds and reports the slot's requested dp size rather than a
            // measured one; the video and download listeners are stored but never called.
            listener.onRenderSuccess(view, widthDp, heightDp);
            // 视图上屏后回调展示
            if (view.isAttachedToWindow()) {
                postShow();
            } else {
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        v.removeOnAttachStateChangeListener(this);
                        postShow();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
        });
    }

    private void postShow() {
        StandIn.post(() -> {
            if (listener != null && !shown) {
                shown = true;
                listener.onAdShow(view, INTERACTION_TYPE);
            }
        });
    }

    @Override
    public void destroy() {
        listener = null;
        videoListener = null;
        downloadListener = null;
        dislikeCallback = null;
    }
}
