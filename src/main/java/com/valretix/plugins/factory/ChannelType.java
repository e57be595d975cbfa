package com.valretix.plugins.factory;

/**
 * The channels of {@code com.valretix.aggregate.BuildConfig.CHANNEL} and their factory classes.
 */
public enum ChannelType {
    GDT("gdt", "com.valretix.room_gdt.platform.thirdparty.GDTChannelFactory"),
    TOUTIAO("toutiao", "com.valretix.room_toutiao.platform.thirdparty.ToutiaoChannelFactory"),
    BAIDU("baidu", "com.valretix.room_baidu.platform.thirdparty.BaiduChannelFactory"),
    KUAISHOU("kuaishou", "com.valretix.room_kuaishou.thirdparty.KuaiShouChannelFactory"),
    SIGMOB("sigmob", "com.valretix.room_sigmob.platform.thirdparty.SigmobChannelFactory"),
    MOBVISTA("mobvista", "com.valretix.room_mobvista.platform.thirdparty.MobvistaChannelFactory"),
    ONEWAY("oneway", "com.valretix.room_oneway.platform.thirdparty.OnewayChannelFactory"),
    UNIPLAY("uniplay", "com.valretix.room_uniplay.platform.thirdparty.UniplayChannelFactory"),
    XINYI("xinyi", "com.valretix.room_xinyi.platform.thirdparty.XinYiChannelFactory"),
    QYS("qys", "com.valretix.room_qys.platfom.thirdparty.QYSChannelFactory"),
    VALRETIX("valretix", "com.valretix.platform.thirdparty.ValretixChannelFactory");

    private final String channel;
    private final String factoryClassName;

    ChannelType(String channel, String factoryClassName) {
        this.channel = channel;
        this.factoryClassName = factoryClassName;
    }

    /**
     * The factory class of the channel; for an unknown channel a name that no class has, so that loading it
     * fails like a missing channel.
     */
    public static String getChannelFactoryClassQualifiedName(String channel) {
        for (ChannelType type : values()) {
            if (type.channel.equals(channel)) {
                return type.factoryClassName;
            }
        }
        return "unknown.channel." + channel;
    }
}
