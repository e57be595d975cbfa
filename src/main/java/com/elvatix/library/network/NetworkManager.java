package com.elvatix.library.network;

import android.content.Context;

import com.elvatix.library.network.request.TextRequest;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 请求类
 */
public class NetworkManager {

    private RequestQueue requestQueue;

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context context) {
        NetworkSetup.init();
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public void request(String url, ResponseCallback<String> listener) {
        TextRequest request = new TextRequest(url, listener.successListener, listener.errorListener);
        if (requestQueue != null) {
            requestQueue.add(request);
        }
    }

    private static class Holder {

        public static final NetworkManager INSTANCE = new NetworkManager();
    }
}
