/*
 * Stand-in for the Baidu SDK's XAdNativeResponse, its only NativeResponse: an image ad (opening a web
 * page) made from the placement id and the size asked, images on the server stand-in; available for
 * half an hour after its load.
 */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.baidu.mobads.StandInSupport;
import com.valretix.server.StandIns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public class XAdNativeResponse implements NativeResponse {

    static final long AVAILABLE_MS = 30 * 60 * 1000;
    private static final String TAG = "BaiduStandIn";

    private final String mPlaceId;
    private final RequestParameters mParameters;
    private final long mLoadedAt = System.currentTimeMillis();
    private boolean mImpressed;

    XAdNativeResponse(String placeId, RequestParameters parameters) {
        mPlaceId = placeId;
        mParameters = parameters;
    }

    /** Answers a native load (posted): the ads, or the error code when it does not fill. */
    static void answer(final String placeId, final RequestParameters parameters,
                       final Consumer<List<NativeResponse>> onLoad, final Consumer<NativeErrorCode> onFail) {
        StandIns.post(() -> {
            if (StandInSupport.loadError(placeId) == null) {
                List<NativeResponse> ads = new ArrayList<>();
                ads.add(new XAdNativeResponse(placeId, parameters));
                onLoad.accept(ads);
            } else {
                onFail.accept(StandInSupport.isConfigError(placeId)
                        ? NativeErrorCode.CONFIG_ERROR : NativeErrorCode.LOAD_AD_FAILED);
            }
        });
    }

    @Override
    public String getTitle() {
        return StandInSupport.title("native", mPlaceId);
    }

    @Override
    public String getDesc() {
        if (mParameters == null || mParameters.width <= 0 || mParameters.height <= 0) {
            return "Ad answered for placement " + mPlaceId;
        }
        return "Ad answered for placement " + mPlaceId + " at " + mParameters.width + "x" + mParameters.height;
    }

    @Override
    public String getIconUrl() {
        return StandIns.iconUrl();
    }

    @Override
    public String getImageUrl() {
        return StandIns.imageUrl();
    }

    @Override
    public List<String> getMultiPicUrls() {
        return Collections.singletonList(getImageUrl());
    }

    @Override
    public boolean isDownloadApp() {
        return false;
    }

    @Override
    public MaterialType getMaterialType() {
        return MaterialType.NORMAL;
    }

    @Override
    public void recordImpression(View view) {
        if (!mImpressed && view != null) {
            mImpressed = true;
            Log.d(TAG, "impression of " + getTitle());
        }
    }

    @Override
    public void handleClick(View view) {
        Log.d(TAG, "click on " + getTitle() + ": opens its landing page");
    }

    @Override
    public boolean isAdAvailable(Context context) {
        return System.currentTimeMillis() - mLoadedAt < AVAILABLE_MS;
    }

    @Override
    public void registerViewForInteraction(final View view, final AdInteractionListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(v -> {
            handleClick(v);
            if (listener != null) {
                listener.onAdClick();
            }
        });
        StandIns.onAttach(view, false, () -> {
            if (!mImpressed) {
                recordImpression(view);
                if (listener != null) {
                    listener.onADExposed();
                }
            }
        });
    }
}
