package com.valretix.platform.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adx.download.NativeDownloadManager;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.NativeDownloadListener;

import java.io.File;

/**
 * Puts an image into an ImageView of our own ad views: from a local file, or from a URL
 * (downloaded through NativeDownloadManager first).
 */
public final class ImageLoader {

    private static final String TAG = "ValretixAds_ImageLoader";

    public static void load(final ImageView view, String pathOrUrl) {
        if (view == null || TextUtils.isEmpty(pathOrUrl)) {
            return;
        }
        if (new File(pathOrUrl).isFile()) {
            setBitmap(view, pathOrUrl);
            return;
        }
        NativeAdBean bean = new NativeAdBean();
        bean.imageUrl = pathOrUrl;
        NativeDownloadManager.getInstance().download(view.getContext().getApplicationContext(), "",
                bean, new NativeDownloadListener() {
                    @Override
                    public void onDownloadSucceeded(NativeAdBean local) {
                        setBitmap(view, local.imageUrl);
                    }

                    @Override
                    public void onDownloadFailed(NativeAdBean remote) {
                        LogUtil.w(TAG, "Can't load the image " + remote.imageUrl);
                    }
                });
    }

    private static void setBitmap(ImageView view, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            LogUtil.w(TAG, "Can't decode the image " + path);
        }
    }
}
