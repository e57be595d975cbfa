package com.valretix.core;

/**
 * Result of an asynchronous request.
 */
public interface RequestCallback {

    void onComplete(Object... result);

    void onError(int code, String msg);
}
