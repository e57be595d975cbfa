package com.brineria.gameworks_adsdk.gwadsdkcore;

/**
 * Receives the plug-ins' ad events for tracking; the plug-ins here report none.
 */
public interface IGameworksAdEventTrackListener {
}
