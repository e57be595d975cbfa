/*
 * Wraps one Kuaishou native ad so the shared feed layer can read its text, image, rating and
 * action label through MGFeedData. Each getter reads the held KsNativeAd on every call.
 * registerView and release hand the ad and the caller's views to the BaseFeedAdAdapter given at
 * construction, and do nothing when that adapter is null.
 */
package com.valretix.room_kuaishou.platform.feed;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.nativead.KsImage;
import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.util.List;

/**
 * 快手自渲染广告
 */
public class KuaiShouFeedData implements MGFeedData {

    private BaseFeedAdAdapter platform;
    private KsNativeAd realAd;

    public KuaiShouFeedData(BaseFeedAdAdapter adAdapter,KsNativeAd ad) {
        this.platform = adAdapter;
        this.realAd = ad;
    }

    @Override
    public String getTitle() {
        // The title is an empty string whatever the ad holds.
        return "";
    }

    @Override
    public String getDescription() {
        return realAd.getAdDescription();
    }

    @Override
    public String getIconUrl() {

        // Icon and image both take the first entry of the image list, so getIconUrl and
        // getImageUrl return the same URL. Both fall back to an empty string when the ad or list
        // is missing, the list is empty, or the first image is null or not valid.
        if (realAd != null && realAd.getImageList() != null && !realAd.getImageList().isEmpty() ){
            KsImage img = realAd.getImageList().get(0);
            if (img != null && img.isValid()){
                return img.getImageUrl();
            }
        }
        return "";
    }

    @Override
    public String getImageUrl() {

        if (realAd != null && realAd.getImageList() != null && !realAd.getImageList().isEmpty() ){
            KsImage img = realAd.getImageList().get(0);
            if (img != null && img.isValid()){
                return img.getImageUrl();
            }
        }
        return "";
    }

    @Override
    public String getActionText() {
        String action = "查看详情";
        if (realAd != null){
            // Interaction type 1 gives the "download now" label. Type 2, any other value, or a
            // null ad keeps the default "view details" label.
            switch (realAd.getInteractionType()){

                case 1:
                   action = "立即下载";
                    break;
                case 2:
                    action = "查看详情";
                    break;
                default:
                    break;
            }
        }
        return action;
    }

    @Override
    public double getRating() {
        return realAd.getAppScore();
    }

    @Override
    public void registerView(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList, List<View> creativeViewList, MGFeedAd.FeedADInteractCallback listener) {
        if (platform != null){
            // realAd is passed along with the views so the adapter knows which native ad they
            // belong to.
            platform.registerViewForInteraction(convertView, adContainer,clickableViewList,creativeViewList,realAd,listener);
        }
    }

    @Override
    public void release() {
        if (platform != null){
            platform.release(realAd);
        }
    }
}
