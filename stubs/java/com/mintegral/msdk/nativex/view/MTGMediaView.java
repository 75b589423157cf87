// Stand-in for the Mintegral (Mobvista) ad SDK, written from the project's calls; not the real SDK.
package com.mintegral.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.OnMTGMediaViewListener;

import standin.StandIn;

/** 媒体视图: 一个可点击的子视图, 点击 -> onVideoAdClicked(同一 Campaign) */
public class MTGMediaView extends FrameLayout {

    private boolean allowLoopPlay;
    private boolean allowFullScreen;
    private boolean allowVideoRefresh;
    private Campaign campaign;
    private OnMTGMediaViewListener listener;

    public MTGMediaView(Context context) {
        super(context);
    }

    public void setAllowLoopPlay(boolean allow) {
        this.allowLoopPlay = allow;
    }

    public void setIsAllowFullScreen(boolean allow) {
        this.allowFullScreen = allow;
    }

    public void setAllowVideoRefresh(boolean allow) {
        this.allowVideoRefresh = allow;
    }

    public void setNativeAd(final Campaign campaign) {
        this.campaign = campaign;
        removeAllViews();
        // Adds a clickable text view, not the campaign media the real view plays; the stored loop,
        // full-screen and refresh flags go unread.
        addView(StandIn.adView(getContext(), "Mintegral media", v -> StandIn.post(() -> {
            if (listener != null) {
                listener.onVideoAdClicked(campaign);
            }
        })), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnMediaViewListener(OnMTGMediaViewListener listener) {
        this.listener = listener;
    }
}
