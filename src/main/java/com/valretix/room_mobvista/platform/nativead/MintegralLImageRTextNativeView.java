/*
 * Builds a fixed native ad card for a Mintegral campaign. The media view sits on the right, a
 * two-line description sits to its left, and a label and title share a row along the media view's
 * bottom edge. A badge covers the media view's lower corner and a close button sits at the far
 * left. The constructor builds every child once, then render binds one campaign into them and
 * reports the outcome to the render listener. Clicks leave the view through the close listener,
 * the media-click listener, and the list returned by getClickableViewList.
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

public class MintegralLImageRTextNativeView extends RelativeLayout implements IExpressNativeView<Campaign> {
    /**
     * View ids used by the RelativeLayout rules below so that children can be positioned against
     * each other by id.
     */
    private static final int ID_AD_LOGO_IMAGE_VIEW = 0x005e0405;
    private static final int ID_DESC_TEXT_VIEW = 0x005e0403;
    private static final int ID_ICON_IMAGE_VIEW = 0x005e0401;
    private static final int ID_TITLE_TEXT_VIEW = 0x005e0402;
    private static final int ID_CORE_IMAGE_VIEW = 0x005e0404;
    /**
     * Badge size in dp used when the size getters return 0. Both return 0 here, so the badge is a
     * 10 x 10 dp square.
     */
    static final int DEFAULT_AD_CHOICE_SIZE = 10;
    private static final int ID_AD_CLOSE_BUTTON = 0x005e0406;
    private static final int ID_AD_PROVIDER_NAME = 0x005e0407;

    /**
     * Campaign from the latest render call. It is stored even when the view is already bound and
     * that call changes nothing else.
     */
    Campaign mtgCampaign;
    TextView mAdProviderNameTv;
    TextView mDescTextView;
    TextView mTitleTextView;
    ImageView mIconImageView;
    MTGAdChoice mtgAdChoice;
    MTGMediaView mtgMediaView;
    ImageView mAdCloseButton;
    private OnRenderListener mRenderListener;
    private OnCloseListener mCloseListener;
    private OnMediaViewClickListener mMediaViewClickListener;
    /**
     * Views the caller may register for ad clicks. initView fills it with this layout, then the
     * description, then the title.
     */
    private List<View> mClickableViewList;
    private int smallMargin, mediumMargin, largeMargin;
    /**
     * Becomes true after the first bind that completes. From then on render ignores new campaigns
     * and fires no callbacks.
     */
    private boolean renderSuccess = false;

    public MintegralLImageRTextNativeView(Context context) {
        super(context);
        // Margins must be set before initView because every add method reads them. Building the
        // children first would lay them out with zero margins.
        smallMargin = dp2px(context, 2);
        mediumMargin = dp2px(context, 4);
        largeMargin = dp2px(context, 8);
        initView(context);
    }

    /**
     * Later children draw over earlier ones, so the badge added after the media view sits on top
     * of it. Rules are resolved by id at measure time, so the title can name the label even though
     * the label is added after it.
     */
    private void initView(Context context) {
        setFocusableInTouchMode(true);
        setPadding(mediumMargin, mediumMargin, mediumMargin, mediumMargin);
        setBackgroundColor(Color.WHITE);
        mClickableViewList = new ArrayList<>();
        mClickableViewList.add(this);
        addCoreView(context);
        addAdChoiceView(context);
        addDescTextView(context);
        addTitleTextView(context);
        addAdProviderTextView(context);
        addCloseButton(context);
    }

    /**
     * VideoView或ImageView
     *
     * @param context
     */
    private void addCoreView(Context context) {
        // The media view carries the id that the badge, description, label and close button are
        // anchored to. It is set to play once, with no sound and no progress bar, and may go
        // fullscreen.
        mtgMediaView = new MTGMediaView(context);
        mtgMediaView.setAllowLoopPlay(false);
        mtgMediaView.setIsAllowFullScreen(true);
        mtgMediaView.setVideoSoundOnOff(false);
        mtgMediaView.setProgressVisibility(false);
        mtgMediaView.setId(ID_CORE_IMAGE_VIEW);
        // Of these SDK callbacks only onVideoAdClicked reaches outside this view. The fullscreen
        // and start events are only logged, and the redirection events are ignored.
        mtgMediaView.setOnMediaViewListener(new OnMTGMediaViewListener() {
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

            @Override
            public void onVideoAdClicked(Campaign campaign) {
                LogUtil.d("#onVideoAdClicked : " + campaign);
                // The listener is read at click time, so a setter called after render still takes
                // effect. With no listener set, the click is only logged.
                if (mMediaViewClickListener != null) {
                    mMediaViewClickListener.onClick(campaign);
                }
            }

            @Override
            public void onVideoStart() {
                LogUtil.d("#onVideoStart");
            }
        });
        // A fixed 108 x 72 dp box pinned to the right. The 12 dp left margin separates it from the
        // description placed to its left.
        LayoutParams coreParams = new LayoutParams(dp2px(context, 108), dp2px(context, 72));
        coreParams.addRule(ALIGN_PARENT_RIGHT);
        coreParams.leftMargin = dp2px(context, 12);
        coreParams.topMargin = mediumMargin;
        coreParams.bottomMargin = mediumMargin;
        addView(mtgMediaView, coreParams);
    }

    /**
     * 广告标识
     *
     * @param context
     */
    private void addAdChoiceView(Context context) {
        mtgAdChoice = new MTGAdChoice(context);
        mtgAdChoice.setId(ID_AD_LOGO_IMAGE_VIEW);
        int adLogoWidth = getAdChoiceWidth();
        int adLogoHeight = getAdChoiceHeight();
        // A zero from either getter selects the default. With both at 0, each side becomes 10 dp
        // converted to pixels.
        int adLogoWidth2 = adLogoWidth == 0 ? dp2px(context, DEFAULT_AD_CHOICE_SIZE) : adLogoWidth;
        int adLogoHeight2 = adLogoHeight == 0 ? dp2px(context, DEFAULT_AD_CHOICE_SIZE) : adLogoHeight;
        LayoutParams paramsAdLogo = new LayoutParams(adLogoWidth2, adLogoHeight2);
        paramsAdLogo.addRule(ALIGN_BOTTOM, ID_CORE_IMAGE_VIEW);
        paramsAdLogo.addRule(ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        paramsAdLogo.leftMargin = smallMargin;
        paramsAdLogo.bottomMargin = smallMargin;
        addView(mtgAdChoice, paramsAdLogo);
    }

    /**
     * 广告商提供
     *
     * @param context
     */
    private void addAdProviderTextView(Context context) {
        mAdProviderNameTv = new TextView(context);
        mAdProviderNameTv.setId(ID_AD_PROVIDER_NAME);
        mAdProviderNameTv.setPadding(smallMargin, 2, smallMargin, 2);
        mAdProviderNameTv.setBackgroundColor(Color.parseColor("#90999999"));
        mAdProviderNameTv.setTextColor(Color.parseColor("#FFFFFF"));
        mAdProviderNameTv.setTextSize(10);
        mAdProviderNameTv.setMaxLines(1);
        LayoutParams paramsAdSource = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The label's right edge lines up with the description and its bottom with the media view,
        // so it closes the bottom row. The title then sits to its left.
        paramsAdSource.addRule(ALIGN_RIGHT, ID_DESC_TEXT_VIEW);
        paramsAdSource.addRule(ALIGN_BOTTOM, ID_CORE_IMAGE_VIEW);
        paramsAdSource.bottomMargin = smallMargin;
        addView(mAdProviderNameTv, paramsAdSource);
    }

    /**
     * 广告的标题，单行显示
     *
     * @param context
     */
    private void addTitleTextView(Context context) {
        mTitleTextView = new TextView(context);
        mTitleTextView.setId(ID_TITLE_TEXT_VIEW);
        mTitleTextView.setTextColor(Color.parseColor("#666666"));
        mTitleTextView.setTextSize(12);
        mTitleTextView.setLines(1);
        mTitleTextView.setMaxLines(1);
        mTitleTextView.setMaxEms(8);
        LayoutParams paramsTitle = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title shares the label's text baseline, so the 12 sp title and the 10 sp label read
        // as one line.
        paramsTitle.addRule(ALIGN_BASELINE, ID_AD_PROVIDER_NAME);
        paramsTitle.addRule(LEFT_OF, ID_AD_PROVIDER_NAME);
        paramsTitle.rightMargin = mediumMargin;
        addView(mTitleTextView, paramsTitle);
        mClickableViewList.add(mTitleTextView);
    }

    /**
     * icon图标
     *
     * @param context
     */
    private void addIconView(Context context) {
        mIconImageView = new ImageView(context);
        mIconImageView.setId(ID_ICON_IMAGE_VIEW);
        mIconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams paramsLogo = new LayoutParams(dp2px(context, 24), dp2px(context, 24));
        paramsLogo.addRule(BELOW, ID_CORE_IMAGE_VIEW);
        paramsLogo.addRule(ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        paramsLogo.topMargin = mediumMargin;
        addView(mIconImageView, paramsLogo);
        mClickableViewList.add(mIconImageView);
    }

    /**
     * 广告描述
     *
     * @param context
     */
    private void addDescTextView(Context context) {
        mDescTextView = new TextView(context);
        mDescTextView.setId(ID_DESC_TEXT_VIEW);
        mDescTextView.setTextColor(Color.parseColor("#666666"));
        mDescTextView.setTextSize(14);
        // Up to two lines, top-aligned with the media view and placed to its left. The label
        // aligns its right edge to this view.
        mDescTextView.setMaxLines(2);
        LayoutParams paramsDesc = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsDesc.addRule(LEFT_OF, ID_CORE_IMAGE_VIEW);
        paramsDesc.addRule(ALIGN_TOP, ID_CORE_IMAGE_VIEW);
        paramsDesc.topMargin = smallMargin;
        paramsDesc.rightMargin = mediumMargin;
        addView(mDescTextView, paramsDesc);
        mClickableViewList.add(mDescTextView);
    }

    /**
     * 添加关闭按钮
     *
     * @param context
     */
    void addCloseButton(Context context) {
        // The image comes from getResource. If that returns null, the button is still added and
        // clickable, just with no picture.
        mAdCloseButton = new ImageView(context);
        mAdCloseButton.setPadding(0, 0, 0, 0);
        mAdCloseButton.setId(ID_AD_CLOSE_BUTTON);
        mAdCloseButton.setClickable(true);
        mAdCloseButton.setFocusable(true);
        mAdCloseButton.setScaleType(ImageView.ScaleType.FIT_XY);
        mAdCloseButton.setImageDrawable(getResource(context));
        mAdCloseButton.setContentDescription("close");
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(dp2px(context, 24),
                dp2px(context, 24));
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(ALIGN_BOTTOM, ID_CORE_IMAGE_VIEW);
        layoutParams.leftMargin = largeMargin;
        addView(mAdCloseButton, layoutParams);
        mAdCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("DefaultMintegralNativeView #onCloseClick");
                // Passes this whole card to the listener. With no listener set, the tap is only
                // logged.
                if (mCloseListener != null) {
                    mCloseListener.onClose(MintegralLImageRTextNativeView.this);
                }
            }
        });
    }

    private int getAdChoiceHeight() {
        return 0;
    }

    private int getAdChoiceWidth() {
        return 0;
    }

    private int dp2px(Context ctx, float dpValue) {
        return DensityUtil.dip2px(ctx, dpValue);
    }

    private Drawable getResource(Context context) {
        // Returns null when the context is null, when opening the asset throws (the exception is
        // caught and printed), or when decoding yields no bitmap.
        if (context == null) {
            return null;
        }
        Drawable drawable = null;
        Bitmap bitmap = null;
        AssetManager asset = context.getAssets();//得到 asset
        InputStream istr = null;
        try {
            istr = asset.open("adx_close.png");
            bitmap = BitmapFactory.decodeStream(istr);
            if (bitmap != null) {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }
            istr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Only acts until a bind succeeds. With a campaign, it fills the badge and media view, sets
     * the title to the app name and the description to the app description, sets a fixed label
     * text, and calls onRenderSuccess. A null campaign reports onRenderFail(-1, "Unknown error:
     * "). A Throwable, including one from onRenderSuccess itself, appends its message, e.g.
     * "Unknown error: boom".
     */
    @Override
    public void render(Campaign nativeAdBean) {
        this.mtgCampaign = nativeAdBean;
        if (!renderSuccess) {
            String errorMessage = "Unknown error: ";
            try {
                if (mtgCampaign != null) {
                    mtgAdChoice.setCampaign(mtgCampaign);
                    mtgMediaView.setNativeAd(mtgCampaign);
                    mTitleTextView.setText(mtgCampaign.getAppName());
                    mDescTextView.setText(mtgCampaign.getAppDesc());
                    mAdProviderNameTv.setText("广告");
                    if (mRenderListener != null) {
                        mRenderListener.onRenderSuccess();
                    }
                    // This flag is set after the success callback. If that callback throws, this
                    // line is skipped and the next render tries to bind again.
                    renderSuccess = true;
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                errorMessage += e.getMessage();
            }
            if (mRenderListener != null) {
                mRenderListener.onRenderFail(-1, errorMessage);
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setOnRenderListener(OnRenderListener renderListener) {
        this.mRenderListener = renderListener;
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
        // Returns the field itself, so changes the caller makes to it are seen by later calls.
        return mClickableViewList;
    }

    @Override
    public void destroy() {
        // The null check makes a second call do nothing. If render has not yet succeeded, a later
        // render meets the cleared badge, catches the resulting exception and reports
        // onRenderFail.
        if (mtgMediaView != null) {
            mtgMediaView.destory();
            mtgMediaView = null;
        }
        mtgAdChoice = null;
    }
}
