package com.brineria.gameworks_adsdk.gwadsdkcore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts the plug-ins' banners over the game's content.
 */
public class GWADBannerManager {

    private static final GWADBannerManager INSTANCE = new GWADBannerManager();

    public static GWADBannerManager GetInstance() {
        return INSTANCE;
    }

    public void addViewToRoot(Activity activity, View view, ViewGroup.LayoutParams params) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(view, params);
    }
}
