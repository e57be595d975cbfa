/*
 * Stand-in for the device-id SDK (MSA 1.0.13) that MiitHelper13 calls: it answers, posted on the main thread,
 * ids made from the device's own data (manufacturer, model, fingerprint, ANDROID_ID) and the app's package.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.valretix.server.StandIns;

import java.nio.charset.Charset;
import java.util.UUID;

public class MdidSdkHelper {

    public static final int INIT_OK = 0;
    /** InitSdk called before JLibrary.InitEntry. */
    public static final int INIT_ERROR_NOT_LOADED = 1008610;

    public static int InitSdk(Context context, boolean isGetOAID, final IIdentifierListener listener) {
        if (JLibrary.sContext == null) {
            return INIT_ERROR_NOT_LOADED;
        }
        String device = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT + "|"
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String packageName = context.getPackageName();
        int dot = packageName.lastIndexOf('.');
        String vendor = dot > 0 ? packageName.substring(0, dot) : packageName;
        final IdSupplier supplier = new IdSupplier(isGetOAID ? idOf("oaid", device) : "",
                idOf("vaid", device + "|" + vendor), idOf("aaid", device + "|" + packageName));
        StandIns.post(() -> listener.OnSupport(true, supplier));
        return INIT_OK;
    }

    /** A stable id made from the kind of id and the data it stands for. */
    private static String idOf(String kind, String data) {
        return UUID.nameUUIDFromBytes((kind + "|" + data).getBytes(Charset.forName("UTF-8"))).toString();
    }
}
