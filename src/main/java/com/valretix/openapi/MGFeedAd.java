/*
 * Public feed ad contract. The load callback delivers a list of MGFeedData or a failure code, and
 * the interact callback reports show and click.
 */
package com.valretix.openapi;

import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.base.MGNormalAd;

import java.util.List;

public interface MGFeedAd extends MGNormalAd {

    interface FeedADLoadCallback {

        void onLoaded(List<MGFeedData> ads);

        void onLoadedFailed(int code, String msg);
    }

    interface FeedADInteractCallback {

        void onShow();

        void onClick();
    }
}
