package com.valretix.core.strategy.driver.load;

/**
 * The driver of the candidate chain.
 */
public interface ISplashDriver {

    /** Every candidate of the chain failed to load. */
    void onAllLoadedFailed();
}
