/*
 * Stand-in for the Sigmob SDK's errors (com.sigmob.windad.WindAdError).
 */
package com.sigmob.windad;

public enum WindAdError {

    ERROR_NOT_STARTED(600100, "the SDK was not started"),
    ERROR_AD_NO_FILL(600101, "no ad for this placement"),
    ERROR_AD_NOT_READY(600102, "the ad is not loaded");

    private final int errorCode;
    private final String message;

    WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "WindAdError{" + errorCode + ", " + message + "}";
    }
}
