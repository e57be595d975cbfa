package com.elvatix.adunion.core.init;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 解析配置：每个广告位对应的平台及其参数
 */
public class ConfigParser {

    private static final Map<String, Position> POSITIONS = new HashMap<>();

    /**
     * 广告位配置
     */
    public static class Position {
        public final String platform;
        public final String appKey;
        public final String appSecret;
        public final String blockId;

        Position(JSONObject json) {
            platform = json.optString("platform");
            appKey = json.optString("app_key");
            appSecret = json.optString("app_secret");
            blockId = json.optString("block_id");
        }
    }

    static void parse(JSONObject data) {
        synchronized (POSITIONS) {
            POSITIONS.clear();
            if (data == null) {
                return;
            }
            Iterator<String> ids = data.keys();
            while (ids.hasNext()) {
                String posId = ids.next();
                JSONObject position = data.optJSONObject(posId);
                if (position != null) {
                    POSITIONS.put(posId, new Position(position));
                }
            }
        }
    }

    public static Position getPosition(String posId) {
        synchronized (POSITIONS) {
            return POSITIONS.get(posId);
        }
    }
}
