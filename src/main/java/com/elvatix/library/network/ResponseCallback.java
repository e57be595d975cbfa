package com.elvatix.library.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 请求回调
 */
public abstract class ResponseCallback<T> {

    public final Response.Listener<T> successListener = new Response.Listener<T>() {
        @Override
        public void onResponse(T response) {
            onSuccess(response);
        }
    };

    public final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            onError(error);
        }
    };

    public abstract void onSuccess(T response);

    public abstract void onError(VolleyError e);
}
