/*
 * Stand-in for the Baidu SDK's FeedNativeView: a template view that draws a feed ad's texts.
 */
package com.baidu.mobads.component;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.XAdNativeResponse;

public class FeedNativeView extends RelativeLayout {

    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setText(response.getTitle() + "\n" + response.getDesc());
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
