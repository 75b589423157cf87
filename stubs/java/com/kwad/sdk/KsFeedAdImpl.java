// Stand-in for the Kuaishou ad SDK, written from the project's calls; not the real SDK.
package com.kwad.sdk;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.export.i.KsFeedAd;

import standin.StandIn;

/** 模板信息流: 上屏时展示, 点击, 长按为关闭(不喜欢) */
class KsFeedAdImpl implements KsFeedAd {

    private AdInteractionListener listener;
    private boolean videoSoundEnable;

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVideoSoundEnable(boolean enable) {
        // The sound setting is stored but never read, so it has no effect in this stub.
        this.videoSoundEnable = enable;
    }

    @Override
    public View getFeedView(Context context) {
        View view = StandIn.adView(context, "Kuaishou feed ad", v -> StandIn.post(() -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        }));
        view.setOnLongClickListener(v -> {
            StandIn.post(() -> {
                if (listener != null) {
                    listener.onDislikeClicked();
                }
            });
            return true;
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                StandIn.post(() -> {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
