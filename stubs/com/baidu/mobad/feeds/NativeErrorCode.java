/*
 * Stand-in for the Baidu SDK's NativeErrorCode: why a native load failed.
 */
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    CONFIG_ERROR,
    INTERNAL_ERROR,
    LOAD_AD_FAILED
}
