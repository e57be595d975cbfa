package com.xy.sdk;

import java.net.URL;
import java.util.Map;

final class HttpRequest {

    private final String method;
    private final URL url;
    private final byte[] body;
    private final Map<String, String> headers;

    HttpRequest(String method, URL url, byte[] body, Map<String, String> headers) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.headers = headers;
    }

    String getMethod() {
        return method;
    }

    URL getUrl() {
        return url;
    }

    byte[] getBody() {
        return body;
    }

    Map<String, String> getHeaders() {
        return headers;
    }
}
