package com.valretix.platform.nativead;

import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.core.config.SupplierBlockInfo;

/**
 * Base of the express ("Template") platforms: their data objects render their own views.
 */
public abstract class AbstractExpressNativePlatform<T extends ExpressNativeAdData>
        extends AbstractSupplierNativePlatform<T> {

    public AbstractExpressNativePlatform(SupplierBlockInfo info) {
        super(info);
    }
}
