/*
 * Extends the video callback with one extra start notification.
 */
package com.valretix.openapi.other;

import com.valretix.openapi.MGVideoAd;

public interface LenovoVideoCallback extends MGVideoAd.VideoCallback {

    void onLenovoVideoStart();
}
