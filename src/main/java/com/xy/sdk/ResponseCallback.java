package com.xy.sdk;

/**
 * Gets the response, or the error when there is none.
 */
interface ResponseCallback {

    void onResponse(HttpResponse response, Exception error);
}
