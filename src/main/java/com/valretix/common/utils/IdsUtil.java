package com.valretix.common.utils;

import com.valretix.ValretixAdsConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Names the files of downloaded templates after their URL, and unpacks them.
 */
public class IdsUtil {

    private static final String TAG = "ValretixAds_IdsUtil";

    /** The id of the URL (the MD5 of it): the name of the folder a template is unpacked into. */
    public static String getFileNameByUrl(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return String.valueOf(url.hashCode());
        }
    }

    /** The name of the downloaded file: the URL's id plus the extension of the URL's file. */
    public static String getFileAllNameByUrl(String url) {
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        return getFileNameByUrl(url) + (dot >= 0 ? last.substring(dot) : "");
    }

    /** Unpacks the template downloaded from the URL into its folder under AD_HTML_ROOT_PATH. */
    public static boolean gunzip(String url) {
        String root = ValretixAdsConfig.AD_HTML_ROOT_PATH;
        return uncompressZip(root + getFileAllNameByUrl(url), root + getFileNameByUrl(url));
    }

    /** Unpacks a zip file into the folder; false when it can't be read or written. */
    public static boolean uncompressZip(String zipPath, String destDirPath) {
        File destDir = new File(destDirPath);
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zipPath));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    copy(in, out, buffer);
                } finally {
                    out.close();
                }
            }
            return true;
        } catch (IOException e) {
            LogUtil.w(TAG, "uncompress " + zipPath + " failed: " + e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
