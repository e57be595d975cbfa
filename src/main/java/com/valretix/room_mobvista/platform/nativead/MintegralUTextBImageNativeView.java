/*
 * Builds a white ad card in code and fills it from a Campaign: two lines of description on top,
 * the SDK media view below, the ad-choice mark and the app icon over the media view's corners, and
 * a row under it holding the "广告" label, the app name and a close image. The constructor creates
 * every child view, and render() later binds the campaign to them, sending one success or failure
 * event to the render listener. Close clicks and video clicks are passed to the listeners set on
 * this view. destroy() tears down the media view and drops the SDK view references.
 */
package com.valretix.room_mobvista.platform.nativead;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.OnImageLoadListener;
import com.mintegral.msdk.out.OnMTGMediaViewListener;
import com.mintegral.msdk.widget.MTGAdChoice;
import com.valretix.common.utils.DensityUtil;
import com.valretix.common.utils.LogUtil;
import com.valretix.platform.nativead.express.OnCloseListener;
import com.valretix.platform.nativead.express.OnMediaViewClickListener;
import com.valretix.platform.nativead.express.OnRenderListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 默认的广告渲染类
 */
public class MintegralUTextBImageNativeView extends RelativeLayout implements IExpressNativeView<Campaign> {
    /**
     * Size in dp, converted to px, used for the ad-choice mark when the width or height getter
     * returns 0.
     */
    static final int DEFAULT_AD_CHOICE_SIZE = 10;

    /**
     * View ids must be distinct within this layout because the RelativeLayout rules below locate
     * siblings by id.
     */
    private static final int ID_ICON_IMAGE_VIEW = 6161921;
    private static final int ID_TITLE_TEXT_VIEW = 6161922;
    private static final int ID_DESC_TEXT_VIEW = 6161923;
    private static final int ID_CORE_IMAGE_VIEW = 6161924;
    private static final int ID_AD_LOGO_IMAGE_VIEW = 6161925;
    private static final int ID_AD_CLOSE_BUTTON = 6161926;
    private static final int ID_AD_PROVIDER_NAME = 6161927;

    /**
     * All three listeners may stay null, and every call site checks for null before using them.
     */
    private OnRenderListener mRenderListener;
    private OnCloseListener mCloseListener;
    private OnMediaViewClickListener mMediaViewClickListener;

    ImageView mIconImageView;
    TextView mTitleTextView;
    TextView mDescTextView;
    TextView mAdProviderNameTv;
    MTGMediaView mtgMediaView;
    MTGAdChoice mtgAdChoice;
    ImageView mAdCloseButton;

    //Declare your campaign value
    Campaign mtgCampaign;

    /**
     * Views the host should register for ad clicks: this card, the description, the title and the
     * icon, in that order.
     */
    private List<View> mClickableViewList;
    /**
     * Once true, later render() calls do nothing to the views and fire no listener events.
     */
    private boolean renderSuccess = false; // 防止renderSuccess被重复调用

    /**
     * The margins are computed before initView() because each add method reads them when it builds
     * its LayoutParams.
     */
    private int smallMargin;
    private int mediumMargin;
    private int largeMargin;

    public MintegralUTextBImageNativeView(Context context) {
        super(context);
        smallMargin = dp2px(context, 2f);
        mediumMargin = dp2px(context, 4f);
        largeMargin = dp2px(context, 8f);

        initView(context);
    }

    private void initView(Context context){
        this.setFocusableInTouchMode(true);
        this.setPadding(mediumMargin, mediumMargin, mediumMargin, mediumMargin);
        this.setBackgroundColor(Color.WHITE);

        mClickableViewList = new ArrayList<>();
        // The card itself is added first, so the whole surface counts as clickable.
        mClickableViewList.add(this);

        // 描述文字
        addDescTextView(context);
        // 核心view
        addCoreView(context);
        // AdChoice 标识
        addAdChoiceView(context);
        // 应用图标 Icon
        addIconView(context);
        // 应用名称Text
        addTitleTextView(context);
        // Added after the title even though the title is positioned against it; RelativeLayout
        // resolves rules by id, not by the order children are added.
        addAdProviderTextView(context);
        // 广告关闭按钮
        addCloseButton(context);
    }

    /**
     * Anchored to the top of the parent; the media view hangs below it, so every other child is
     * placed relative to this one.
     */
    private void addDescTextView(Context context) {
        mDescTextView = new TextView(context);
        mDescTextView.setId(ID_DESC_TEXT_VIEW);
        mDescTextView.setTextColor(Color.parseColor("#666666"));
        mDescTextView.setTextSize(16);
        mDescTextView.setMaxLines(2);
        LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        descParams.topMargin = mediumMargin;
        descParams.leftMargin = mediumMargin;
        descParams.rightMargin = mediumMargin;
        addView(mDescTextView, descParams);
        // The description is clickable, but the media view is not added here because it reports
        // its own clicks through onVideoAdClicked.
        mClickableViewList.add(mDescTextView);
    }

    private void addCoreView(Context context) {
        mtgMediaView = new MTGMediaView(context);
        // No looping, no sound and no progress bar; full screen is allowed, and entering or
        // leaving it is only logged.
        mtgMediaView.setAllowLoopPlay(false);
        mtgMediaView.setIsAllowFullScreen(true);
        mtgMediaView.setVideoSoundOnOff(false);
        mtgMediaView.setProgressVisibility(false);
        mtgMediaView.setId(ID_CORE_IMAGE_VIEW);
        // A 100 dp minimum height keeps the media area visible before the campaign's content has
        // been measured.
        mtgMediaView.setMinimumHeight(dp2px(context, 100));
        mtgMediaView.setOnMediaViewListener(
                new com.mintegral.msdk.out.OnMTGMediaViewListener() {
                    @Override
                    public void onEnterFullscreen() {
                        LogUtil.d("#onEnterFullscreen");
                    }

                    @Override
                    public void onExitFullscreen() {
                        LogUtil.d("#onExitFullscreen");
                    }

                    @Override
                    public void onStartRedirection(Campaign campaign, String url) {

                    }

                    @Override
                    public void onFinishRedirection(Campaign campaign, String url) {

                    }

                    @Override
                    public void onRedirectionFailed(Campaign campaign, String url) {

                    }

                    // Forwards the SDK's video click to the listener set through
                    // setOnMediaViewClickListener, passing the campaign along.
                    @Override
                    public void onVideoAdClicked(Campaign campaign) {
                        LogUtil.d("#onVideoAdClicked : " + campaign);
                        if (mMediaViewClickListener != null) {
                            mMediaViewClickListener.onClick(campaign);
                        }
                    }

                    @Override
                    public void onVideoStart() {
                        LogUtil.d("#onVideoStart");
                    }
                }
        );
        LayoutParams coreParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Every other child except the description aligns to this view's id, so changing this id
        // breaks the whole layout.
        coreParams.addRule(RelativeLayout.BELOW, ID_DESC_TEXT_VIEW);
        coreParams.topMargin = mediumMargin;
        coreParams.bottomMargin = mediumMargin;
        addView(mtgMediaView, coreParams);
    }

    /**
     * Added after the media view, so it is drawn above it in its bottom-left corner.
     */
    private void addAdChoiceView(Context context) {
        mtgAdChoice = new MTGAdChoice(context);
        mtgAdChoice.setId(ID_AD_LOGO_IMAGE_VIEW);
        int adLogoWidth = getAdChoiceWidth(), adLogoHeight = getAdChoiceHeight();
        // A getter result of 0 means "use the default", so both sides fall back to
        // DEFAULT_AD_CHOICE_SIZE dp.
        if (adLogoWidth == 0) {
            adLogoWidth = dp2px(context, DEFAULT_AD_CHOICE_SIZE);
        }
        if (adLogoHeight == 0) {
            adLogoHeight = dp2px(context, DEFAULT_AD_CHOICE_SIZE);
        }
        LayoutParams adParams = new LayoutParams(adLogoWidth, adLogoHeight);
        adParams.addRule(ALIGN_BOTTOM, ID_CORE_IMAGE_VIEW);
        adParams.addRule(ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        adParams.leftMargin = smallMargin;
        adParams.bottomMargin = smallMargin;
        addView(mtgAdChoice, adParams);
    }

    private void addAdProviderTextView(Context context) {
        mAdProviderNameTv = new TextView(context);
        mAdProviderNameTv.setId(ID_AD_PROVIDER_NAME);
        // The horizontal padding is in dp-derived pixels, but the vertical padding of 2 is in raw
        // pixels.
        mAdProviderNameTv.setPadding(smallMargin, 2, smallMargin, 2);
        // The #AARRGGBB form puts alpha in the first byte, which gives a semi-transparent grey
        // badge behind white text.
        mAdProviderNameTv.setBackgroundColor(Color.parseColor("#90999999"));
        mAdProviderNameTv.setTextColor(Color.parseColor("#FFFFFF"));
        mAdProviderNameTv.setTextSize(10);
        mAdProviderNameTv.setMaxLines(1);
        LayoutParams adProviderNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Starts the row under the media view at its left edge; the title then sits to the right
        // of this label.
        adProviderNameParams.addRule(BELOW, ID_CORE_IMAGE_VIEW);
        adProviderNameParams.addRule(ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        adProviderNameParams.topMargin = mediumMargin;
        adProviderNameParams.rightMargin = mediumMargin;
        addView(mAdProviderNameTv, adProviderNameParams);
    }

    /**
     * Only the row position comes from the provider label: baseline alignment keeps the 12sp title
     * text level with the 10sp label text.
     */
    private void addTitleTextView(Context context) {
        mTitleTextView = new TextView(context);
        mTitleTextView.setId(ID_TITLE_TEXT_VIEW);
        mTitleTextView.setTextColor(Color.parseColor("#666666"));
        mTitleTextView.setTextSize(12);
        mTitleTextView.setLines(1);
        mTitleTextView.setMaxLines(1);
        // A single line of at most 8 ems keeps a long app name from running into the close button
        // on the right.
        mTitleTextView.setMaxEms(8);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_BASELINE, ID_AD_PROVIDER_NAME);
        titleParams.addRule(RIGHT_OF, ID_AD_PROVIDER_NAME);
        titleParams.topMargin = mediumMargin;
        addView(mTitleTextView, titleParams);
        mClickableViewList.add(mTitleTextView);
    }

    /**
     * Added after the media view and the ad-choice mark, so it is drawn above both in the media
     * view's top-left corner.
     */
    private void addIconView(Context context) {
        mIconImageView = new ImageView(context);
        mIconImageView.setId(ID_ICON_IMAGE_VIEW);
        mIconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams iconParams = new LayoutParams(dp2px(context, 36), dp2px(context, 36));
        iconParams.addRule(ALIGN_TOP, ID_CORE_IMAGE_VIEW);
        iconParams.addRule(ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        iconParams.topMargin = mediumMargin;
        iconParams.leftMargin = mediumMargin;
        addView(mIconImageView, iconParams);
        mClickableViewList.add(mIconImageView);
    }

    /**
     * The image may be null when the asset is missing or cannot be decoded; the button stays
     * clickable but shows nothing.
     */
    void addCloseButton(Context context) {
        mAdCloseButton = new ImageView(context);
        mAdCloseButton.setPadding(0, 0, 0, 0);
        mAdCloseButton.setId(ID_AD_CLOSE_BUTTON);
        mAdCloseButton.setClickable(true);
        mAdCloseButton.setFocusable(true);
        mAdCloseButton.setScaleType(ImageView.ScaleType.FIT_XY);
        mAdCloseButton.setImageDrawable(getResource(context));
        mAdCloseButton.setContentDescription("close");
        LayoutParams adCloseBtnParams = new LayoutParams(dp2px(context, 24), dp2px(context, 24));
        // The right side is pinned both to the parent and to the media view's right edge, and the
        // button sits under the media view in the same row as the label.
        adCloseBtnParams.addRule(ALIGN_PARENT_RIGHT);
        adCloseBtnParams.addRule(ALIGN_RIGHT, ID_CORE_IMAGE_VIEW);
        adCloseBtnParams.addRule(BELOW, ID_CORE_IMAGE_VIEW);
        adCloseBtnParams.topMargin = mediumMargin;
        adCloseBtnParams.rightMargin = mediumMargin;
        addView(mAdCloseButton, adCloseBtnParams);
        mAdCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("DefaultMintegralNativeView #onCloseClick");
                // Hands this card to the close listener; the view does not remove itself.
                if (mCloseListener != null) {
                    mCloseListener.onClose(MintegralUTextBImageNativeView.this);
                }
            }
        });
    }

    /**
     * 获取AdChoice的宽度，单位px，0表示使用默认值
     * AdChoice标识的大小尽量不小于10DP，否则太小看不清
     */
    private int getAdChoiceWidth() {
        // Returns 0, so addAdChoiceView always uses the default size.
        return 0;
    }

    /**
     * 获取AdChoice的高度，单位px
     */
    private int getAdChoiceHeight() {
        return 0;
    }

    /**
     * Converts through DensityUtil; all sizes given in dp in this class pass through here.
     */
    private int dp2px(Context context, float dp){
        return DensityUtil.dip2px(context, dp);
    }

    /**
     * Loads the close icon from the app's assets rather than from resources and returns null for a
     * null context or an image that cannot be decoded.
     */
    private Drawable getResource(Context context){
        if(context == null){
            return null;
        }

        Drawable drawable = null;
        // assets目录下的资源需要通过AssetManager来获取
        AssetManager assetManager = context.getAssets();
        try{
            InputStream ims = assetManager.open("adx_close.png");
            Bitmap bitmap = BitmapFactory.decodeStream(ims);
            if (bitmap != null) {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }
            ims.close();
        }catch(Exception ex){
            // Any failure to open or decode the asset is only printed, and the method then returns
            // null.
            ex.printStackTrace();
        }
        return drawable;
    }


    /**
     * 从data开始渲染处理，封装渲染的逻辑（具体怎么渲染：需要调用platform的API）
     */
    @Override
    public void render(Campaign data) {
        // The field is replaced even when the render guard below skips the work.
        mtgCampaign = data;

        if(!renderSuccess) {
            // On the null-campaign path this prefix alone becomes the failure message; on an
            // exception the exception's message is appended.
            String errorMessage = "Unknown error: ";
            try {
                // A null campaign skips the binding and falls through to onRenderFail with code
                // -1.
                if (mtgCampaign != null) {
                    // set to AdChoice
                    mtgAdChoice.setCampaign(mtgCampaign);

                    // set to Mediaview
                    mtgMediaView.setNativeAd(mtgCampaign);

                    // Name and description are set as the campaign returns them; the label text is
                    // fixed.
                    mTitleTextView.setText(mtgCampaign.getAppName());
                    mDescTextView.setText(mtgCampaign.getAppDesc());
                    mAdProviderNameTv.setText("广告");

                    // The icon arrives asynchronously after success has already been reported, and
                    // a load error leaves the icon empty.
                    mtgCampaign.loadIconUrlAsyncWithBlock(new OnImageLoadListener() {
                        @Override
                        public void loadSuccess(Drawable drawable, int type) {
                            mIconImageView.setImageDrawable(drawable);
                        }

                        @Override
                        public void loadError(String message) {

                        }
                    });
                    // Success is reported before the icon loads, and only once because of the flag
                    // set next.
                    if (mRenderListener != null) {
                        mRenderListener.onRenderSuccess();
                    }
                    renderSuccess = true;
                    // Returning here skips the failure report below, so each call yields at most
                    // one listener event.
                    return;
                }
            }catch(Throwable e){
                e.printStackTrace();
                // Catches Throwable, so errors thrown from the SDK setters, or from views that
                // destroy() has nulled, are reported as render failures.
                errorMessage += e.getMessage();
            }

            // Reached only when the campaign was null or a step threw; renderSuccess stays false,
            // so a later call can try again.
            if (mRenderListener != null) {
                mRenderListener.onRenderFail(-1, errorMessage);
            }
        }
    }

    /**
     * 返回当前对象本身的view
     */
    @Override
    public View getView() {
        // The card itself is the ad view, so the host adds this object directly to its hierarchy.
        return this;
    }

    /**
     * 设置渲染成功/失败回调。
     */
    @Override
    public void setOnRenderListener(OnRenderListener listener) {
        this.mRenderListener = listener;
    }

    /**
     * 设置AdCloseButton关闭事件的回调
     */
    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        this.mCloseListener = listener;
    }

    @Override
    public void setOnMediaViewClickListener(OnMediaViewClickListener listener) {
        // The listener is read at click time, so it can be set before or after render().
        this.mMediaViewClickListener = listener;
    }

    /**
     * 获取可点击的View列表
     */
    @Override
    public List<View> getClickableViewList() {
        // Returns the internal list itself, so changes the caller makes to it affect this view.
        return mClickableViewList;
    }

    /**
     * 销毁平台SDK的MediaView并释放引用
     */
    @Override
    public void destroy() {
        // The null check lets destroy() be called more than once; only the first call reaches the
        // SDK teardown.
        if (mtgMediaView != null) {
            mtgMediaView.destory();
            mtgMediaView = null;
        }
        // The other child views and the listeners are kept, so click and close events can still
        // reach the listeners after destroy().
        mtgAdChoice = null;
    }
}
