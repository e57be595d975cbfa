/*
 * Stand-in for the Oneway SDK's errors (mobi.oneway.export.enums.OnewaySdkError).
 */
package mobi.oneway.export.enums;

public enum OnewaySdkError {
    /** The SDK was not configured. */
    NOT_CONFIGURED,
    /** No ad for this publish id. */
    NO_FILL,
    /** Show was called with no ad ready. */
    SHOW_ERROR
}
