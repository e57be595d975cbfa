package com.valretix;

/**
 * Errors reported to the listeners of the SDK.
 */
public enum ValretixAdsError {
    /** The activity is null, finishing or destroyed. */
    ACTIVITY_ERROR,
    /** The ad's configuration or parameters can't be used. */
    CONFIG_ERROR,
    /** The SDK is not ready (no network, no permission). */
    INITIALIZE_FAILED,
    /** An error inside the SDK. */
    INTERNAL_ERROR,
    /** An argument is empty or wrong. */
    INVALID_ARGUMENT,
    /** The aggregation config could not be fetched or does not hold the block. */
    REQUEST_CONFIG_FAILED,
    /** The ad could not be shown. */
    SHOW_ERROR,
    /** The third party's ad data can't be used. */
    THIRD_INFO_BEAN_ERROR,
    /** The third party's SDK reported an error. */
    THIRD_PARTY_ERROR
}
