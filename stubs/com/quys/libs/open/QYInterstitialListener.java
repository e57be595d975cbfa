/*
 * Stand-in for the QYS SDK's interstitial listener (com.quys.libs.open.QYInterstitialListener): the callbacks
 * of QYAdListener.
 */
package com.quys.libs.open;

public interface QYInterstitialListener extends QYAdListener {
}
