/*
 * Stand-in for the Sigmob SDK's reward result (com.sigmob.windad.rewardedVideo.WindRewardInfo):
 * whether the video was watched to its end.
 */
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {

    private final boolean complete;

    public WindRewardInfo(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() {
        return complete;
    }

    @Override
    public String toString() {
        return "WindRewardInfo{complete=" + complete + "}";
    }
}
