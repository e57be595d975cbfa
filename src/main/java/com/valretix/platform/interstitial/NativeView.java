package com.valretix.platform.interstitial;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adutil.parser.NativeCustomBean;
import com.valretix.common.utils.DensityUtil;
import com.valretix.platform.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Our full-screen interstitial template, built in code from a NativeCustomBean: the ad image,
 * icon, title, description, score and action on a dimmed root, and a close view.
 */
public class NativeView {

    private static final String DEFAULT_ACTION = "\u67e5\u770b\u8be6\u60c5";

    private final FrameLayout mRootLayout;
    private final TextView mCloseView;
    private final List<View> mClickableViewList = new ArrayList<>();
    private final List<View> mCreativeViewList = new ArrayList<>();

    public NativeView(Context context, NativeCustomBean customBean) {
        NativeAdBean bean = customBean.nativeAdBean;
        mRootLayout = new FrameLayout(context);
        mRootLayout.setBackgroundColor(0xCC000000);
        // the dimmed root swallows the touches meant for the page below
        mRootLayout.setClickable(true);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        int padding = DensityUtil.dip2px(context, 8);
        card.setPadding(padding, padding, padding, padding);

        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        ImageLoader.load(image, bean.imageUrl);
        card.addView(image, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCreativeViewList.add(image);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        ImageLoader.load(icon, bean.iconUrl);
        int iconSize = DensityUtil.dip2px(context, 48);
        row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        mCreativeViewList.add(icon);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = text(context, bean.title, 18, Color.BLACK);
        TextView desc = text(context, bean.desc, 14, Color.DKGRAY);
        texts.addView(title);
        texts.addView(desc);
        if (!TextUtils.isEmpty(customBean.score)) {
            texts.addView(text(context, "\u8bc4\u5206 " + customBean.score, 12, Color.GRAY));
        }
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        card.addView(row);
        mClickableViewList.add(title);
        mClickableViewList.add(desc);

        TextView action = text(context, TextUtils.isEmpty(customBean.action) ? DEFAULT_ACTION : customBean.action,
                16, Color.WHITE);
        action.setGravity(Gravity.CENTER);
        action.setBackgroundColor(0xFF3B8BF5);
        card.addView(action, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mClickableViewList.add(action);

        int margin = DensityUtil.dip2px(context, 24);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.gravity = Gravity.CENTER;
        cardParams.setMargins(margin, margin, margin, margin);
        mRootLayout.addView(card, cardParams);

        mCloseView = text(context, "\u00d7", 24, Color.WHITE);
        mCloseView.setContentDescription("close");
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        mRootLayout.addView(mCloseView, closeParams);
    }

    public ViewGroup getRootLayout() {
        return mRootLayout;
    }

    public List<View> getClickableViewList() {
        return mClickableViewList;
    }

    public List<View> getCreativeViewList() {
        return mCreativeViewList;
    }

    public View getCloseView() {
        return mCloseView;
    }

    private static TextView text(Context context, String value, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setText(value == null ? "" : value);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        int padding = DensityUtil.dip2px(context, 4);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
