package com.xy.sdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a request through the interceptors, then the real handler.
 */
final class Dispatcher {

    private final RequestHandler handler;
    private final List<Interceptor> interceptors = new ArrayList<>();

    Dispatcher(RequestHandler handler) {
        this.handler = handler;
    }

    synchronized void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    RequestHandler getRequestHandler() {
        return chain(0);
    }

    private RequestHandler chain(final int index) {
        final Interceptor interceptor;
        synchronized (this) {
            if (index >= interceptors.size()) {
                return handler;
            }
            interceptor = interceptors.get(index);
        }
        return new RequestHandler() {
            @Override
            public HttpResponse execute(HttpRequest request) throws IOException {
                return interceptor.intercept(request, chain(index + 1));
            }
        };
    }
}
