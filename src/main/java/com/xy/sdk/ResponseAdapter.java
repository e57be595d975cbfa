package com.xy.sdk;

/**
 * Hands a response on to the main thread.
 */
final class ResponseAdapter implements ResponseCallback {

    private final HttpClient client;
    private final ResponseCallback delegate;

    ResponseAdapter(HttpClient client, ResponseCallback delegate) {
        this.client = client;
        this.delegate = delegate;
    }

    @Override
    public void onResponse(final HttpResponse response, final Exception error) {
        client.getHandler().post(new Runnable() {
            @Override
            public void run() {
                delegate.onResponse(response, error);
            }
        });
    }
}
