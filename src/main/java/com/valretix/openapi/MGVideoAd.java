/*
 * Public video contract with show and a validity check. VideoCallback reports load, play, click,
 * close and a reward event whose flag is named isComplete.
 */
package com.valretix.openapi;

import com.valretix.openapi.base.MGNormalAd;

public interface MGVideoAd extends MGNormalAd {

    void show();

    boolean isValid();

    interface VideoCallback {

        void onLoaded();

        void onLoadedFailed(int code, String msg);

        void onPlay();

        void onPlayFailed(int code, String msg);

        void onClick();

        void onReward(boolean isComplete);

        void onClose();
    }
}
