/*
 * Stand-in for the Mintegral SDK's native ad (com.mintegral.msdk.out.Campaign): an app to install,
 * with its texts and creatives on the server stand-in.
 */
package com.mintegral.msdk.out;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.valretix.server.AdPlatformServer;
import com.valretix.server.StandIns;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Campaign {

    /** The campaigns of the stand-in are apps to install. */
    private static final int TYPE_APP = 1;

    private final String id;
    private final String appName;
    private final String appDesc;
    private final String iconUrl;
    private final String imageUrl;
    private volatile Drawable iconDrawable;

    Campaign(String id, String appName, String appDesc) {
        this.id = id;
        this.appName = appName;
        this.appDesc = appDesc;
        iconUrl = StandIns.iconUrl();
        imageUrl = StandIns.imageUrl();
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return TYPE_APP;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAdCall() {
        return "Install";
    }

    public double getRating() {
        return 4.5;
    }

    /** The icon, once loaded by {@link #loadIconUrlAsyncWithBlock}; null before. */
    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    /** Loads the icon in the background and answers on the main thread. */
    public void loadIconUrlAsyncWithBlock(final OnImageLoadListener listener) {
        new Thread(() -> {
            try (InputStream in = new URL(iconUrl).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("not an image: " + iconUrl);
                }
                StandIns.post(() -> {
                    iconDrawable = new BitmapDrawable(Resources.getSystem(), bitmap);
                    listener.loadSuccess(iconDrawable, 0);
                });
            } catch (final IOException e) {
                StandIns.post(() -> listener.loadError(e.toString()));
            }
        }).start();
    }

    String getClickUrl() {
        return AdPlatformServer.url("creative/landing.html?campaign=" + id);
    }

    @Override
    public String toString() {
        return "Campaign{" + id + ", " + appName + "}";
    }
}
