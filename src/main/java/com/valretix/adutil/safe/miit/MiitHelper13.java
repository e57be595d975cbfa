package com.valretix.adutil.safe.miit;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.valretix.adutil.safe.base.APPIDS;
import com.valretix.adutil.safe.base.BaseMiiHelper;
import com.valretix.common.utils.LogUtil;

/**
 * Gets the device ids from the device-id SDK (MSA) 1.0.13.
 */
public class MiitHelper13 extends BaseMiiHelper implements IIdentifierListener {

    private static final String TAG = "ValretixAds_MiitHelper13";

    @Override
    public void init(Context context) {
        JLibrary.InitEntry(context);
    }

    @Override
    public void getDeviceIds(Context context) {
        int code = MdidSdkHelper.InitSdk(context, true, this);
        LogUtil.d(TAG, "InitSdk: " + code);
        if (code != MdidSdkHelper.INIT_OK) {
            deliver(new APPIDS());
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        APPIDS ids = new APPIDS();
        if (isSupport && supplier != null) {
            ids.oaid = supplier.getOAID();
            ids.vaid = supplier.getVAID();
            ids.aaid = supplier.getAAID();
        }
        LogUtil.d(TAG, "OnSupport: " + isSupport + ", " + ids);
        deliver(ids);
    }
}
