package com.valretix.platform.nativead;

import com.valretix.ads.api.NativeData;
import com.valretix.core.config.SupplierBlockInfo;

/**
 * Base of the fixed native ("NativeV2") platforms: their data objects are NativeData the app binds
 * to its own views.
 */
public abstract class AbstractFixedNativePlatform extends AbstractSupplierNativePlatform<NativeData> {

    public AbstractFixedNativePlatform(SupplierBlockInfo info) {
        super(info);
    }
}
