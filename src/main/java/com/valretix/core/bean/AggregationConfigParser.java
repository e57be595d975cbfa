package com.valretix.core.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the aggregation config of the app: its blocks, each with its ad type and its platforms.
 */
public class AggregationConfigParser {

    public static RealConfig parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        RealConfig config = new RealConfig();
        JSONObject global = root.optJSONObject("globalConfig");
        if (global != null) {
            config.globalConfig = new GlobalConfig();
            config.globalConfig.icon = global.optString("icon");
            config.globalConfig.appName = global.optString("appName");
            config.globalConfig.appDesc = global.optString("appDesc");
        }
        JSONArray blocks = root.optJSONArray("blocks");
        for (int i = 0; blocks != null && i < blocks.length(); i++) {
            JSONObject block = blocks.getJSONObject(i);
            Block b = new Block();
            b.ourBlockId = block.optString("ourBlockId");
            b.adType = block.optInt("adType");
            JSONArray platforms = block.optJSONArray("platforms");
            for (int j = 0; platforms != null && j < platforms.length(); j++) {
                JSONObject platform = platforms.getJSONObject(j);
                Platform p = new Platform();
                p.name = platform.optString("name");
                p.appKey = platform.optString("appKey");
                p.appSecret = platform.optString("appSecret");
                p.thirdPartyBlockId = platform.optString("thirdPartyBlockId");
                p.adsVersion = platform.optString("adsVersion");
                p.priority = platform.optBoolean("priority");
                p.rate = platform.optDouble("rate", 0);
                p.showNumber = platform.optInt("showNumber");
                p.priceLevel = platform.optInt("priceLevel");
                b.platforms.add(p);
            }
            config.blocks.add(b);
        }
        return config;
    }

    public static class RealConfig {
        public GlobalConfig globalConfig;
        public List<Block> blocks = new ArrayList<>();

        /**
         * @return the config with only the blocks of this ad type
         */
        public RealConfig of(int adType) {
            RealConfig config = new RealConfig();
            config.globalConfig = globalConfig;
            for (Block block : blocks) {
                if (block.adType == adType) {
                    config.blocks.add(block);
                }
            }
            return config;
        }
    }

    public static class GlobalConfig {
        public String icon;
        public String appName;
        public String appDesc;
    }

    public static class Block {
        public String ourBlockId;
        public int adType;
        public List<Platform> platforms = new ArrayList<>();
    }

    /**
     * One supplier of a block: its keys, whether it is asked in priority order or by rate,
     * its show limit (<= 0: none) and its price level.
     */
    public static class Platform {
        public String name;
        public String appKey;
        public String appSecret;
        public String thirdPartyBlockId;
        public String adsVersion;
        public boolean priority;
        public double rate;
        public int showNumber;
        public int priceLevel;
    }
}
