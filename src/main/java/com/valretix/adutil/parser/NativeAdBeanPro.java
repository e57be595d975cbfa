package com.valretix.adutil.parser;

/**
 * A cached native bean as handed back to a native platform's show/click/unbindView.
 */
public class NativeAdBeanPro extends NativeAdBean {

    public NativeAdBeanPro(NativeAdBean bean) {
        super(bean);
    }
}
