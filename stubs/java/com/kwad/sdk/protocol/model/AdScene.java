// Stand-in for the Kuaishou ad SDK, written from the project's calls; not the real SDK.
package com.kwad.sdk.protocol.model;

public class AdScene {

    public final long posId;
    public int width;
    public int height;
    public int adNum;

    public AdScene(long posId) {
        this.posId = posId;
    }
}
