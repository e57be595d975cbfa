package com.xy.sdk;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

final class HttpResponse {

    private int code;
    private String message;
    private String contentEncoding;
    private String contentType;
    private Map<String, List<String>> headers;
    private long expiration;
    private long lastModified;
    private long date;
    private byte[] body;

    int getCode() {
        return code;
    }

    void setCode(int code) {
        this.code = code;
    }

    void setMessage(String message) {
        this.message = message;
    }

    void setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    void setContentType(String contentType) {
        this.contentType = contentType;
    }

    void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    void setDate(long date) {
        this.date = date;
    }

    void setBody(byte[] body) {
        this.body = body;
    }

    String getBodyString() {
        return body == null ? "" : new String(body, Charset.forName("UTF-8"));
    }
}
