/*
 * Minimal contract of an ad handle: its block id and a load trigger.
 */
package com.valretix.openapi.base;

public interface MGNormalAd {

    String getBlockId();

    void load();
}
