/*
 * Wraps one MTG Campaign and forwards feed-ad calls to the adapter that created it, passing the
 * campaign so the adapter knows which ad each call is for.
 */
package com.valretix.room_mobvista.platform.feed;

import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.out.Campaign;
import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.MGFeedAd;

import java.util.List;

/**
 * MTG 信息流数据, 以 Campaign 为 key 交给 adapter 处理
 */
class MTGFeedData implements MGFeedData {

    private final MTGFeedAdAdapter mAdapter;
    private final Campaign mCampaign;

    MTGFeedData(MTGFeedAdAdapter adapter, Campaign campaign) {
        mAdapter = adapter;
        mCampaign = campaign;
    }

    @Override
    public void registerViewForInteraction(ViewGroup itemView, ViewGroup mediaContainer, List<View> clickViews,
                                           List<View> creativeViews, MGFeedAd.FeedADInteractCallback callback) {
        // The adapter receives the wrapper returned by countingShows, not the caller's callback
        // itself.
        mAdapter.registerViewForInteraction(itemView, mediaContainer, clickViews, creativeViews, mCampaign,
                mAdapter.countingShows(callback));
    }

    @Override
    public void release() {
        // Release is done by the adapter for this campaign; this object keeps its references
        // afterward.
        mAdapter.release(mCampaign);
    }
}
