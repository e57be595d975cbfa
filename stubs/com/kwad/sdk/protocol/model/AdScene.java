/*
 * Stand-in for the Kuaishou SDK's ad request (com.kwad.sdk.protocol.model.AdScene):
 * the position id, the size and the number of ads asked for.
 */
package com.kwad.sdk.protocol.model;

public class AdScene {

    public long posId;
    public int width = -1;
    public int height = -2;
    public int adNum = 1;

    public AdScene(long posId) {
        this.posId = posId;
    }
}
