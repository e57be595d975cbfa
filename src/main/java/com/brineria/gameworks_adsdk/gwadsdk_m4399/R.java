package com.brineria.gameworks_adsdk.gwadsdk_m4399;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f0e0027;
    }
}
