/*
 * Sends HTTP requests over HttpURLConnection and turns each reply into an HttpResponse. Every
 * synchronous execute overload turns string URLs and bodies into an HttpRequest and hands it to
 * the dispatcher's request handler; the handler built in the constructor runs doRequest. doRequest
 * follows a limited number of redirects and reads the body from the input stream, or from the
 * error stream when that read fails. The async enqueue, get, post and getAsync methods run the
 * same synchronous path on a shared static cached thread pool and report either the response or
 * the exception to a ResponseCallback on that worker thread. Headers added with setHeader apply to
 * every request made by the instance.
 */
package com.xy.sdk;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

final class HttpClient {
    /**
     * Handler() binds to the Looper of the thread that first loads this class, so that thread must
     * already have a Looper.
     */
    static final Handler handler = new Handler();
    static ExecutorService executor;

    static Handler getHandler() {
        return handler;
    }

    static {
        executor = Executors.newCachedThreadPool();
    }

    private Map<String, String> headers;
    private int timeoutMillis;
    private HostnameVerifier hostnameVerifier;
    private SSLSocketFactory sslSocketFactory;
    private final Dispatcher dispatcher;

    HttpClient() {
        headers = new HashMap<>();
        timeoutMillis = 30000;
        hostnameVerifier = null;
        sslSocketFactory = null;

        // The dispatcher keeps the interceptors added through addInterceptor; the handler given
        // here does the actual network call through doRequest.
        dispatcher = new Dispatcher(new RequestHandler() {
            @Override
            public HttpResponse execute(HttpRequest request) throws IOException {
                return doRequest(request);
            }
        });
    }

    /**
     * The map is sent with every request. A per-request header with the same name replaces it,
     * because request headers are applied later.
     */
    void setHeader(String key, String value) {
        headers.put(key, value);
    }

    private static final Charset CHARSET = Charset.forName("UTF-8");
    private static final byte[] EMPTY_BODY = new byte[0];

    /**
     * If the server reports a Content-Length, the output buffer starts at that size; otherwise it
     * grows as needed. Data is copied in 8 KiB chunks until the stream returns -1.
     */
    private byte[] readFully(HttpURLConnection conn, InputStream in) throws IOException {
        ByteArrayOutputStream bytes;

        if (conn.getContentLength() > -1) {
            bytes = new ByteArrayOutputStream(conn.getContentLength());
        } else {
            bytes = new ByteArrayOutputStream();
        }

        byte[] buffer = new byte[8 * 1024];

        int length;
        while ((length = in.read(buffer)) != -1)
            bytes.write(buffer, 0, length);

        return bytes.toByteArray();
    }

    private HttpResponse doRequest(HttpRequest httpRequest) throws IOException {
        // This sets a JVM-wide system property on every call, not a setting for this connection
        // only.
        System.getProperties().put("http.keepAlive", "true");

        HttpURLConnection conn;
        URL url = httpRequest.getUrl();
        String cookies = null;
        int counter = 0;
        boolean redirected;

        // Each pass opens a new connection, because a redirect replaces url with the Location
        // target.
        do {
            redirected = false;

            conn = (HttpURLConnection) url.openConnection();

            if (url.getProtocol().equalsIgnoreCase("https")) {
                HttpsURLConnection sConn = (HttpsURLConnection) conn;
                if (hostnameVerifier != null)
                    sConn.setHostnameVerifier(hostnameVerifier);

                if (sslSocketFactory != null)
                    sConn.setSSLSocketFactory(sslSocketFactory);
            }

            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            // Only the Set-Cookie value from the previous redirect hop is sent on. On the first
            // request cookies is null, so no Cookie header is set.
            if (cookies != null)
                conn.setRequestProperty("Cookie", cookies);

            conn.setRequestProperty("Connection", "keep-alive");

            // Global headers are applied after Connection: keep-alive, so a global header with
            // that name overrides it.
            if (headers != null)
                for (Map.Entry<String, String> header : headers.entrySet())
                    conn.setRequestProperty(header.getKey(), header.getValue());

            Map<String, String> extraHeader = httpRequest.getHeaders();
            if (extraHeader != null)
                for (Map.Entry<String, String> header : extraHeader.entrySet())
                    conn.setRequestProperty(header.getKey(), header.getValue());

            String method = httpRequest.getMethod();

            conn.setRequestMethod(method);

            // Only POST sends a body. A null body still declares Content-Length 0 but opens no
            // output stream.
            if (method.equalsIgnoreCase("POST")) {
                conn.setUseCaches(false);
                conn.setDoOutput(true);
                byte[] data = httpRequest.getBody();
                int len = data != null ? data.length : 0;

                conn.setRequestProperty("Content-Length", Integer.toString(len));
                if (data != null) {
                    OutputStream out = null;

                    try {
                        out = conn.getOutputStream();
                        out.write(data);
                        out.flush();
                    } finally {
                        if (out != null)
                            out.close();
                    }
                }
            }

            int status = conn.getResponseCode();
            // Only 301, 302 and 303 loop again. Any other non-200 status ends the loop and is
            // returned as a normal response.
            if (status != HttpURLConnection.HTTP_OK)
                switch (status) {
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                        url = new URL(conn.getHeaderField("Location"));
                        cookies = conn.getHeaderField("Set-Cookie");
                        redirected = true;
                        // The check runs before the increment, so up to five redirects are
                        // followed. On the sixth, counter is already 5 when compared, and the call
                        // fails.
                        if (counter++ >= 5) {
                            throw new IOException("Circular redirection");
                        }
                        break;
                    default:
                        break;
                }
        } while (redirected);

        HttpResponse httpResponse = new HttpResponse();

        // The status and headers come from the last connection, which is the final target after
        // any redirects.
        httpResponse.setCode(conn.getResponseCode());
        httpResponse.setMessage(conn.getResponseMessage());
        httpResponse.setContentEncoding(conn.getContentEncoding());
        httpResponse.setContentType(conn.getContentType());
        httpResponse.setHeaders(conn.getHeaderFields());
        httpResponse.setExpiration(conn.getExpiration());
        httpResponse.setLastModified(conn.getLastModified());
        httpResponse.setDate(conn.getDate());

        // When the server declares an empty body, the shared zero-length array is returned without
        // opening any stream.
        if (conn.getContentLength() == 0) {
            httpResponse.setBody(EMPTY_BODY);
            return httpResponse;
        }

        InputStream in = null;
        try {
            in = conn.getInputStream();
            byte[] body = readFully(conn, in);
            httpResponse.setBody(body);
        } catch (IOException e) {
            InputStream es = null;
            try {
                es = conn.getErrorStream();
                //没有错误流时，抛出原始异常
                if (es == null) {
                    throw e;
                }
                byte[] error = readFully(conn, es);
                httpResponse.setBody(error);
            } finally {
                if (es != null) {
                    es.close();
                }
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }

        return httpResponse;
    }

    void addInterceptor(final Interceptor interceptor) {
        dispatcher.addInterceptor(interceptor);
    }

    /**
     * All synchronous and asynchronous paths end here. The request goes through the handler held
     * by the dispatcher rather than calling doRequest directly.
     */
    HttpResponse execute(HttpRequest httpRequest) throws IOException {
        return dispatcher.getRequestHandler().execute(httpRequest);
    }

    HttpResponse execute(final String method, final URL url, final byte[] body, final Map<String, String> headers) throws IOException {
        return execute(new HttpRequest(method, url, body, headers));
    }

    /**
     * body must not be null, because it is encoded as UTF-8 with getBytes before sending.
     */
    HttpResponse execute(String method, URL url, String body, Map<String, String> headers) throws IOException {
        return execute(method, url, body.getBytes(CHARSET), headers);
    }

    HttpResponse execute(String method, String url, byte[] body, Map<String, String> headers) throws IOException {
        return execute(method, new URL(url), body, headers);
    }

    HttpResponse execute(String method, String url, String body, Map<String, String> headers) throws IOException {
        return execute(method, new URL(url), body, headers);
    }

    /**
     * The callback runs on the pool thread, not on handler. It receives either a response or the
     * caught exception, never both.
     */
    void enqueue(final String method, final URL url, final byte[] body, final Map<String, String> headers, final ResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse resp = execute(method, url, body, headers);
                    if (callback != null)
                        callback.onResponse(resp, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResponse(null, e);
                    }
                }

            }
        });
    }

    /**
     * This path ends in the String-body execute overload, so body must not be null.
     */
    void enqueue(final String method, final String url, final String body, final Map<String, String> headers, final ResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse resp = execute(method, url, body, headers);
                    if (callback != null)
                        callback.onResponse(resp, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResponse(null, e);
                    }
                }

            }
        });
    }

    /**
     * A non-null callback is wrapped in a ResponseAdapter together with this client before going
     * to enqueueRaw. A null callback stays null, so the request runs with nothing reported.
     */
    void enqueue(final String method, String url, byte[] body, Map<String, String> headers, final ResponseCallback callback) {
        ResponseCallback callbackEx = callback == null ? null : new ResponseAdapter(this, callback);
        enqueueRaw(method, url, body, headers, callbackEx);
    }

    void get(String url, Map<String, String> headers, ResponseCallback callback) {
        // The (byte[]) cast chooses the String-URL, byte[]-body overload, which wraps the callback
        // in a ResponseAdapter.
        enqueue("GET", url, (byte[]) null, headers, callback);
    }

    void get(String url, ResponseCallback callback) {
        get(url, null, callback);
    }

    void get(URL url, Map<String, String> headers, ResponseCallback callback) {
        // A URL argument resolves to the URL overload, which passes the callback straight through
        // without a ResponseAdapter.
        enqueue("GET", url, null, headers, callback);
    }


    void get(URL url, ResponseCallback callback) {
        get(url, null, callback);
    }

    HttpResponse post(String url, String data, Map<String, String> headers) throws IOException {
        return execute("POST", url, data, headers);
    }

    HttpResponse post(String url, String data) throws IOException {
        // The cast to Map chooses the blocking three-argument post rather than the callback
        // overload.
        return post(url, data, (Map<String, String>) null);
    }

    void post(String url, String data, Map<String, String> headers, ResponseCallback callback) {
        enqueue("POST", url, data, headers, callback);
    }

    void post(String url, String data, ResponseCallback callback) {
        post(url, data, null, callback);
    }

    /**
     * Unlike the three-argument enqueue, the callback is used exactly as given, without a
     * ResponseAdapter.
     */
    void enqueueRaw(final String method, final String url, final byte[] body, final Map<String, String> headers, final ResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse resp = execute(method, url, body, headers);
                    if (callback != null)
                        callback.onResponse(resp, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResponse(null, e);
                    }
                }

            }
        });
    }

    /**
     * GET is sent with a null body, and the callback gets the raw HttpResponse.
     */
    void getAsync(String url, Map<String, String> headers, ResponseCallback callback) {
        enqueueRaw("GET", url, null, headers, callback);
    }

    void getAsync(String url, ResponseCallback callback) {
        getAsync(url, null, callback);
    }
}
