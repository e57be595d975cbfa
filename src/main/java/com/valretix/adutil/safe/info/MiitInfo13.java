package com.valretix.adutil.safe.info;

import com.valretix.adutil.safe.base.BaseInfo;

import java.util.Arrays;
import java.util.Collection;

/**
 * The device-id SDK (MSA) 1.0.13: its config file in the assets and its classes.
 */
public class MiitInfo13 extends BaseInfo {

    @Override
    public Collection<String> getAssets() {
        return Arrays.asList("supplierconfig.json");
    }

    @Override
    public Collection<String> getClassName() {
        return Arrays.asList("com.bun.miitmdid.core.JLibrary",
                "com.bun.miitmdid.core.MdidSdkHelper",
                "com.bun.miitmdid.interfaces.IIdentifierListener",
                "com.bun.miitmdid.interfaces.IdSupplier");
    }
}
