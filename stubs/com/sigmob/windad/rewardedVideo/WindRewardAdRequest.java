/*
 * Stand-in for the Sigmob SDK's rewarded video request (com.sigmob.windad.rewardedVideo.WindRewardAdRequest).
 * The user id and options change nothing in the stand-in.
 */
package com.sigmob.windad.rewardedVideo;

import java.util.Map;

public class WindRewardAdRequest {

    private final String placementId;

    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
