/*
 * Builds the image template for an express native ad in code. It is a RelativeLayout with a
 * Mintegral media view at the top and a translucent label and AdChoice badge anchored to its
 * bottom-left corner. Child views refer to each other through fixed integer ids, so the media view
 * must be added before the views placed relative to it. The wrapping ad instance sets the render,
 * close and media-click listeners and fetches the root and clickable views for registration. It
 * then calls render() with the campaign, which fills the media view and badge and reports success
 * or failure through OnRenderListener.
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
 * The layout serves as its own ad view: getView() returns this.
 */
public class MintegralCoreImageNativeView extends RelativeLayout implements IExpressNativeView<Campaign> {
    /**
     * Set only after a successful fill. Once it is true, later render() calls just store the
     * campaign and return without any callback.
     */
    private boolean renderSuccess = false;
    /**
     * Ids used as RelativeLayout anchors; the label, badge, icon, title, description and close
     * button position themselves against them.
     */
    private static final int ID_CORE_IMAGE_VIEW = 6162180;
    MTGMediaView mtgMediaView;// 媒体（图片）布局
    MTGAdChoice mtgAdChoice;// 广告方 Logo
    Campaign mtgCampaign;
    /**
     * 广告方名称
     */
    TextView mAdProviderNameTv;
    TextView mDescTextView;// 描述
    TextView mTitleTextView;// 标题
    ImageView mIconImageView;// 广告Icon
    ImageView mAdCloseButton;// 关闭按钮
    /**
     * 默认的广告标识大小
     */
    static final int DEFAULT_AD_CHOICE_SIZE = 10;
    /**
     * Views handed to the adapter as click targets. The list starts with this layout itself, and
     * the description, title and icon helpers each append their view.
     */
    private List<View> mClickableViewList;

    private static final int ID_AD_PROVIDER_NAME = 6162183;
    private static final int ID_AD_CLOSE_BUTTON = 6162182;
    private static final int ID_AD_LOGO_IMAGE_VIEW = 6162181;

    private OnCloseListener mCloseListener;
    private OnRenderListener mRenderListener;
    private OnMediaViewClickListener mMediaViewClickListener;

    /**
     * Pixel margins converted from 2, 4 and 8 dp.
     */
    private int smallMargin;
    private int mediumMargin;
    private int largeMargin;

    public MintegralCoreImageNativeView(Context context) {
        super(context);
        // The margins are converted before initView because the add* helpers read them.
        smallMargin = dp2px(context, 2);
        mediumMargin = dp2px(context, 4);
        largeMargin = dp2px(context, 8);

        initView(context);
    }

    private void initView(Context context) {
        setFocusableInTouchMode(true);
        setPadding(mediumMargin, mediumMargin, mediumMargin, mediumMargin);
        setBackgroundColor(Color.WHITE);
        mClickableViewList = new ArrayList<>();
        mClickableViewList.add(this);

        // Order matters: the label anchors to the media view's id, and the badge anchors to the
        // label's id.
        addCoreView(context);
        addAdProviderTextView(context);
        addAdChoiceView(context);
    }

    private void addCoreView(Context context) {
        mtgMediaView = new MTGMediaView(context);
        // Playback is configured as no looping, full screen allowed, sound off and progress
        // hidden.
        mtgMediaView.setAllowLoopPlay(false); // 视频是否循环播放
        mtgMediaView.setIsAllowFullScreen(true); // 视频是否允许全屏
        mtgMediaView.setVideoSoundOnOff(false);
        mtgMediaView.setProgressVisibility(false);
        mtgMediaView.setId(ID_CORE_IMAGE_VIEW);
        mtgMediaView.setMinimumHeight(dp2px(context, 100));
        mtgMediaView.setOnMediaViewListener(new OnMTGMediaViewListener() {

            @Override
            public void onEnterFullscreen() {
                // 视频进入全屏
                LogUtil.d("#onEnterFullscreen");
            }

            @Override
            public void onExitFullscreen() {
                // 视频退出全屏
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

            @Override
            public void onVideoAdClicked(Campaign campaign) {
                LogUtil.d("#onVideoAdClicked : " + campaign);
                // Forwards video clicks to the media-click listener, which the ad instance routes
                // to its adapter.
                if (mMediaViewClickListener != null) {
                    mMediaViewClickListener.onClick(campaign);
                }
            }

            @Override
            public void onVideoStart() {
                LogUtil.d("#onVideoStart");
            }
        });
        LayoutParams coreParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The media view spans the full width at the top, with wrap-content height and a floor of
        // 100 dp.
        coreParams.addRule(ALIGN_PARENT_TOP);
        coreParams.topMargin = mediumMargin;
        coreParams.bottomMargin = mediumMargin;
        addView(mtgMediaView, coreParams);
    }

    private void addAdProviderTextView(Context context) {
        mAdProviderNameTv = new TextView(context);
        mAdProviderNameTv.setId(ID_AD_PROVIDER_NAME);
        // Vertical padding is 2 raw pixels, while horizontal padding is smallMargin.
        mAdProviderNameTv.setPadding(smallMargin, 2, smallMargin, 2);
        // The color is ARGB with alpha 0x90 over grey, so the label stays semi-transparent over
        // the image.
        mAdProviderNameTv.setBackgroundColor(Color.parseColor("#90999999"));
        mAdProviderNameTv.setTextColor(Color.parseColor("#FFFFFF"));
        mAdProviderNameTv.setTextSize(10.0f);
        mAdProviderNameTv.setMaxLines(1);
        LayoutParams adProviderNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Bottom- and left-aligned to the media view, so the label overlays the image's lower-left
        // corner.
        adProviderNameParams.addRule(ALIGN_BOTTOM, ID_CORE_IMAGE_VIEW);
        adProviderNameParams.addRule(ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        adProviderNameParams.leftMargin = smallMargin;
        addView(mAdProviderNameTv, adProviderNameParams);
    }


    /**
     * Both size getters return 0, which addAdChoiceView reads as "use DEFAULT_AD_CHOICE_SIZE".
     */
    private int getAdChoiceWidth() {
        return 0;
    }

    private int getAdChoiceHeight() {
        return 0;
    }

    private void addAdChoiceView(Context context) {
        mtgAdChoice = new MTGAdChoice(context);
        mtgAdChoice.setId(ID_AD_LOGO_IMAGE_VIEW);
        int adLogoWidth = getAdChoiceWidth();
        int adLogoHeight = getAdChoiceHeight();
        // With both getters at 0, each side becomes dp2px(context, 10), so the badge is a 10 dp
        // square.
        if (adLogoWidth == 0) {
            adLogoWidth = dp2px(context, DEFAULT_AD_CHOICE_SIZE);
        }
        if (adLogoHeight == 0) {
            adLogoHeight = dp2px(context, DEFAULT_AD_CHOICE_SIZE);
        }
        LayoutParams adParams = new LayoutParams(adLogoWidth, adLogoHeight);
        // Placed just right of the label and bottom-aligned with it, with a small gap on both
        // sides.
        adParams.addRule(RIGHT_OF, ID_AD_PROVIDER_NAME);
        adParams.addRule(ALIGN_BOTTOM, ID_AD_PROVIDER_NAME);
        adParams.leftMargin = smallMargin;
        adParams.bottomMargin = smallMargin;
        addView(mtgAdChoice, adParams);
    }

    private void addDescTextView(Context context) {
        mDescTextView = new TextView(context);
        mDescTextView.setId(6162179);
        mDescTextView.setTextColor(Color.parseColor("#666666"));
        mDescTextView.setTextSize(16.0f);
        mDescTextView.setMaxLines(2);
        LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Placed below the media view and left-aligned to it, limited to two lines.
        descParams.addRule(BELOW, ID_CORE_IMAGE_VIEW);
        descParams.addRule(ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        descParams.topMargin = mediumMargin;
        descParams.leftMargin = mediumMargin;
        descParams.rightMargin = mediumMargin;
        addView(mDescTextView, descParams);

        mClickableViewList.add(mDescTextView);
    }

    private void addTitleTextView(Context context) {
        mTitleTextView = new TextView(context);
        mTitleTextView.setId(6162178);
        mTitleTextView.setTextColor(Color.parseColor("#666666"));
        mTitleTextView.setTextSize(12.0f);
        mTitleTextView.setLines(1);
        mTitleTextView.setMaxLines(1);
        mTitleTextView.setMaxEms(8);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Sits on the label's baseline to its right, on one line of at most 8 ems.
        titleParams.addRule(ALIGN_BASELINE, ID_AD_PROVIDER_NAME);
        titleParams.addRule(RIGHT_OF, ID_AD_PROVIDER_NAME);
        titleParams.topMargin = mediumMargin;
        addView(mTitleTextView, titleParams);

        mClickableViewList.add(mTitleTextView);
    }

    private void addIconView(Context context) {
        mIconImageView = new ImageView(context);
        mIconImageView.setId(6162177);
        mIconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A 36 dp square icon overlaid on the media view's top-left corner, inset by mediumMargin.
        LayoutParams iconParams = new LayoutParams(dp2px(context, 36), dp2px(context, 36));
        iconParams.addRule(ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        iconParams.addRule(ALIGN_TOP, ID_CORE_IMAGE_VIEW);
        iconParams.topMargin = mediumMargin;
        iconParams.leftMargin = mediumMargin;
        addView(mIconImageView, iconParams);

        mClickableViewList.add(mIconImageView);
    }

    void addCloseButton(Context context) {
        mAdCloseButton = new ImageView(context);
        mAdCloseButton.setPadding(0, 0, 0, 0);
        mAdCloseButton.setId(ID_AD_CLOSE_BUTTON);
        mAdCloseButton.setClickable(true);
        mAdCloseButton.setFocusable(true);
        mAdCloseButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // The drawable may be null when the asset is missing or undecodable; the button is still
        // added and clickable.
        mAdCloseButton.setImageDrawable(getResource(context));
        mAdCloseButton.setContentDescription("close");
        LayoutParams adCloseBtnParams = new LayoutParams(dp2px(context, 24), dp2px(context, 24));
        // A 24 dp square pinned to the right edge and bottom-aligned with the provider label.
        adCloseBtnParams.addRule(ALIGN_PARENT_RIGHT);
        adCloseBtnParams.addRule(ALIGN_RIGHT, ID_CORE_IMAGE_VIEW);
        adCloseBtnParams.addRule(ALIGN_BOTTOM, ID_AD_PROVIDER_NAME);
        adCloseBtnParams.rightMargin = mediumMargin;
        addView(mAdCloseButton, adCloseBtnParams);

        mAdCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("DefaultMintegralNativeView #onCloseClick");
                if (mCloseListener != null) {
                    // Passes the root layout to the close listener; the ad instance's handler
                    // detaches getView() from its parent.
                    mCloseListener.onClose(MintegralCoreImageNativeView.this);
                }
            }
        });
    }

    private int dp2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    /**
     * Loads the close icon from the app's assets. It returns null for a null context, a missing
     * asset, a decode failure or any exception while reading.
     */
    private Drawable getResource(Context context) {
        if (null == context) {
            return null;
        }
        Drawable bmpDrawable = null;
        AssetManager as = context.getAssets();
        InputStream is;
        try {
            is = as.open("adx_close.png");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if (bitmap != null) {
                bmpDrawable = new BitmapDrawable(context.getResources(), bitmap);
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmpDrawable;
    }

    @Override
    public void render(Campaign nativeAdBean) {
        // The campaign is stored even when already rendered, so a later call replaces mtgCampaign
        // without refreshing the views.
        mtgCampaign = nativeAdBean;
        if (renderSuccess) {
            return;
        }
        // A null campaign skips the try body and reports "Unknown error: " with nothing appended.
        // A throw appends its message.
        String errorMessage = "Unknown error: ";
        try {
            if (mtgCampaign != null) {
                mtgAdChoice.setCampaign(mtgCampaign);
                mtgMediaView.setNativeAd(mtgCampaign);
                // The label text is fixed and does not come from the campaign.
                mAdProviderNameTv.setText("广告");
                if (mRenderListener != null) {
                    mRenderListener.onRenderSuccess();
                }

                // The flag is set after the success callback, so an exception thrown by the
                // listener is caught below and an onRenderFail follows the success call.
                renderSuccess = true;
                return;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            errorMessage += t.getMessage();
        }
        if (mRenderListener != null) {
            mRenderListener.onRenderFail(-1, errorMessage);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setOnRenderListener(OnRenderListener renderListener) {
        mRenderListener = renderListener;
    }

    @Override
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        mCloseListener = onCloseListener;
    }

    @Override
    public void setOnMediaViewClickListener(OnMediaViewClickListener listener) {
        mMediaViewClickListener = listener;
    }

    @Override
    public List<View> getClickableViewList() {
        return mClickableViewList;
    }

    @Override
    public void destroy() {
        // Only the SDK media view is torn down and the badge reference dropped. The text views,
        // listeners and clickable list stay in place.
        if (mtgMediaView != null) {
            mtgMediaView.destory();
            mtgMediaView = null;
        }
        mtgAdChoice = null;
    }
}
