/*
 * Stand-in for the Baidu SDK's AdSize: the kinds of AdView.
 */
package com.baidu.mobads;

public enum AdSize {
    Banner
}
