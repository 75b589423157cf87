/*
 * Adds one extra video-start notification to the general video event callbacks.
 */
package com.valretix.listener;

public interface LenovoVideoListener extends VideoEventListener {

    void onLenovoVideoStart(String blockId);
}
