/*
 * Adapts one Baidu NativeResponse to the MGFeedData interface: text and image getters read
 * straight from the response, while registerView passes the response together with the caller's
 * views and callback to the supplied BaseFeedAdAdapter for binding.
 */
package com.valretix.room_baidu.platform.feed;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.NativeResponse;
import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.util.List;

/**
 * 具体的物料数据实现接口
 */
public class BaiduFeedData implements MGFeedData {
    private NativeResponse response;
    private BaseFeedAdAdapter adAdapter;

    public BaiduFeedData(NativeResponse response, BaseFeedAdAdapter adAdapter){
        this.response = response;
        this.adAdapter = adAdapter;
    }

    @Override
    public String getTitle(){
        return response.getTitle();
    }

    @Override
    public String getDescription() {
        return response.getDesc();
    }

    @Override
    public String getIconUrl() {
        return response.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return response.getImageUrl();
    }

    @Override
    public String getActionText() {
        // The button label is fixed and does not depend on the response, and the rating below is
        // always reported as 0.
        return "立即查看";
    }

    @Override
    public double getRating() {
        return 0;
    }

    @Override
    public void registerView(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList, List<View> creativeViewList, MGFeedAd.FeedADInteractCallback listener) {
        // When no adapter was passed to the constructor, registration does nothing and no callback
        // reaches the listener.
        if (adAdapter != null) {
            //绑定百度SDK自己的view
            adAdapter.registerViewForInteraction(convertView, adContainer, clickableViewList, creativeViewList, response, listener);
        }
    }

    @Override
    public void release() {

    }
}
