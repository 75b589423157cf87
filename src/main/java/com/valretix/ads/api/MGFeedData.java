/*
 * One loaded feed ad: the app registers its item view, media container and click views with a
 * callback, and can release it.
 */
package com.valretix.ads.api;

import android.view.View;
import android.view.ViewGroup;

import com.valretix.openapi.MGFeedAd;

import java.util.List;

/**
 * 信息流广告数据
 */
public interface MGFeedData {

    void registerViewForInteraction(ViewGroup itemView, ViewGroup mediaContainer, List<View> clickViews,
                                    List<View> creativeViews, MGFeedAd.FeedADInteractCallback callback);

    void release();
}
