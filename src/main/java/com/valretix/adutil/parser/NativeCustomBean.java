package com.valretix.adutil.parser;

/**
 * A native ad shown with our own template: the bean plus the template folder and its texts.
 */
public class NativeCustomBean {

    public final String ourBlockId;
    public final NativeAdBean nativeAdBean;
    /**
     * The unzipped template folder ("" when none).
     */
    public final String htmlPath;
    public final String score;
    public final String action;

    public NativeCustomBean(String ourBlockId, NativeAdBean nativeAdBean, String htmlPath,
                            String time, String score, String action) {
        this.ourBlockId = ourBlockId;
        this.nativeAdBean = nativeAdBean;
        this.htmlPath = htmlPath;
        this.score = score;
        this.action = action;
    }
}
