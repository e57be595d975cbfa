package com.elvatix.library.network;

import com.android.volley.VolleyLog;

/**
 * 网络库的一次性设置
 */
class NetworkSetup {

    static void init() {
        VolleyLog.setTag("AdUnion_Network");
    }
}
