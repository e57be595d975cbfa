package com.elvatix.adunion.core.init;

import com.elvatix.adunion.core.SdkInfo;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.library.network.NetworkManager;
import com.elvatix.library.network.ResponseCallback;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK配置获取器
 */
public class ConfigFetcher {

    public static void fetchConfig(String appId, final OnAuInitListener listener) {
        String url = String.format("%s/service/sdk/config/home?app_id=%s&pkg=%s&ver=%s",
                SdkInfo.getConfigHost(), appId, SdkInfo.getPackageName(), SdkInfo.getVersion());

        NetworkManager.getInstance().request(url, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt("code");
                    String message = json.optString("message");
                    JSONObject data = json.optJSONObject("data");
                    if (code != 10000) {
                        if (listener != null) {
                            listener.onFailed(message);
                        }
                        return;
                    }
                    ConfigParser.parse(data);
                    if (listener != null) {
                        listener.onSucceed();
                    }

                } catch (JSONException e) {
                    if (listener != null) {
                        listener.onFailed("SDK init failed");
                    }
                }
            }

            @Override
            public void onError(VolleyError e) {
                if (listener != null) {
                    listener.onFailed(e.getMessage());
                }
            }
        });
    }
}
