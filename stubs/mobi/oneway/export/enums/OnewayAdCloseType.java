/*
 * Stand-in for the Oneway SDK's close types (mobi.oneway.export.enums.OnewayAdCloseType).
 */
package mobi.oneway.export.enums;

public enum OnewayAdCloseType {
    SKIPPED,
    COMPLETED,
    ERROR
}
