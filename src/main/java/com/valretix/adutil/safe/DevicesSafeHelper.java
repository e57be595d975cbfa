package com.valretix.adutil.safe;

import android.content.Context;

import com.valretix.ads.checker.checker.PackageChecker;
import com.valretix.adutil.safe.base.APPIDS;
import com.valretix.adutil.safe.base.AppIdsUpdater;
import com.valretix.adutil.safe.base.BaseInfo;
import com.valretix.adutil.safe.base.BaseMiiHelper;
import com.valretix.adutil.safe.info.MiitInfo13;
import com.valretix.adutil.safe.miit.MiitHelper13;
import com.valretix.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 国内唯一标志符设备获取入口
 *
 */

public class DevicesSafeHelper {

    private static final String TAG = "ValretixAds_DevicesSafeHelper";
    private List<BaseInfo> miitInfo = new ArrayList<>();
    private BaseInfo supporterInfo = null;

    private static class SingleTon {
        private static final DevicesSafeHelper instance = new DevicesSafeHelper();
    }

    private DevicesSafeHelper() {
        miitInfo.add(new MiitInfo13());
    }

    public static DevicesSafeHelper getInstance() {
        return SingleTon.instance;
    }

    /**
     * 获取安全相关ID
     *
     * @throws Exception
     */
    public void getIds(Context context, AppIdsUpdater listener) throws Exception {
        if (isSupport(context)) {
            LogUtil.d(TAG, "support");
            //获取helper
            BaseMiiHelper helper = supporterInfo != null ? getHelper(supporterInfo) : null;
            if (helper != null) {
                helper.init(context);
                helper.setAppIdsUpdate(listener);
                helper.getDeviceIds(context);
            }
            else {
                LogUtil.d(TAG, "support, but supporter is null ??!!");
            }
        }
        else {
            LogUtil.d(TAG, "not support");
            listener.onCatch(new APPIDS());
        }
    }

    protected BaseMiiHelper getHelper(BaseInfo info) {
        if (info instanceof MiitInfo13) {
            return new MiitHelper13();
        } else {
            return null;
        }
    }

    /**
     * Miit框架是否支持
     *
     * @return boolean
     */
    public boolean isSupport(Context context) {
        for (BaseInfo info : miitInfo) {
            if (isMiitSupport(info, context)) {
                supporterInfo = info;
                return true;
            }
        }
        return false;
    }

    private boolean isMiitSupport(BaseInfo info, Context context) {

        //是否有assert文件
        for (String assetPath : info.getAssets()) {
            if (!PackageChecker.isAssetsFileExist(context, assetPath)) {
                return false;
            }
        }

        //是否有类
        Collection<String> clazzes = info.getClassName();
        if (clazzes != null) {
            for (String className : info.getClassName()) {
                try {
                    Class.forName(className);
                } catch (ClassNotFoundException e) {
                    return false;
                }
            }
        }

        return true;
    }
}
