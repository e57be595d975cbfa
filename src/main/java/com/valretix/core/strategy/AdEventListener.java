package com.valretix.core.strategy;

/**
 * Receives the events of native/express ads.
 */
public interface AdEventListener {

    void onEvent(AdEvent event);
}
