package com.valretix.aggregate;

/**
 * The channels built into the SDK (read by ChannelTower).
 */
public final class BuildConfig {

    public static final String[] CHANNEL = {"gdt", "toutiao", "baidu", "kuaishou", "sigmob", "mobvista",
            "oneway", "uniplay", "xinyi", "qys", "valretix"};
}
