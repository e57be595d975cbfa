package com.valretix.platform.core;

/**
 * Result of a third-party SDK initialisation.
 */
public interface InitCallback {

    void success();

    void fail(Throwable e);
}
