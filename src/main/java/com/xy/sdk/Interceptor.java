package com.xy.sdk;

import java.io.IOException;

/**
 * Sees each request before it is sent and hands it on to the next handler.
 */
interface Interceptor {

    HttpResponse intercept(HttpRequest request, RequestHandler next) throws IOException;
}
