/*
 * Stand-in for the Sigmob SDK's full-screen video request (com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest).
 * The user id and options change nothing in the stand-in.
 */
package com.sigmob.windad.fullscreenvideo;

import java.util.Map;

public class WindFullScreenAdRequest {

    private final String placementId;

    public WindFullScreenAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
