/*
 * Builds a fixed native ad card in code for a Mintegral Campaign and binds one campaign to it. The
 * constructor lays out every child view once. render then fills the text, media view, AdChoice and
 * icon, and reports the outcome through the render listener. Close-button clicks and video clicks
 * are passed to listeners that must be set beforehand. Callers read getClickableViewList to learn
 * which views act as ad click targets, and destroy releases the media view, after which render can
 * no longer bind a campaign.
 */
package com.valretix.room_mobvista.platform.nativead;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.MainThread;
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

public class DefaultMintegralNativeView extends RelativeLayout implements IExpressNativeView<Campaign> {

    /**
     * Every view id is an offset from one base, so the RelativeLayout rules below can refer to
     * siblings. For example, the description is base minus 1 and the close button is base plus 2,
     * and all seven ids differ.
     */
    private static final int ID_CORE_IMAGE_VIEW = 6160900;
    private static final int ID_AD_LOGO_IMAGE_VIEW = 1 + ID_CORE_IMAGE_VIEW;
    private static final int ID_AD_CLOSE_BUTTON = 2 + ID_CORE_IMAGE_VIEW;
    private static final int ID_DESC_TEXT_VIEW = -1 + ID_CORE_IMAGE_VIEW;
    private static final int ID_ICON_IMAGE_VIEW = -3 + ID_CORE_IMAGE_VIEW;
    private static final int ID_TITLE_TEXT_VIEW = -2 + ID_CORE_IMAGE_VIEW;
    private static final int ID_AD_PROVIDER_NAME = 3 + ID_CORE_IMAGE_VIEW;
    /**
     * Size in dp used for each AdChoice side whose getter returns 0.
     */
    static final int DEFAULT_AD_CHOICE_SIZE = 10;

    /**
     * Child views are created once in initView and reused for every render; destroy sets only the
     * media view and AdChoice to null.
     */
    ImageView mAdCloseButton;
    MTGMediaView mtgMediaView;
    MTGAdChoice mtgAdChoice;
    TextView mAdProviderNameTv;
    TextView mTitleTextView;
    TextView mDescTextView;
    ImageView mIconImageView;
    Campaign mtgCampaign;

    /**
     * Ad click targets: the card itself, then the description, icon and title, in that order.
     * Neither the close button nor the media view is in this list.
     */
    private List<View> mClickableViewList;
    private OnCloseListener mCloseListener;
    private OnMediaViewClickListener mMediaViewClickListener;
    private OnRenderListener mRenderListener;
    /**
     * Set only after a complete successful bind. Once it is true, render stores the new campaign
     * but returns before binding it.
     */
    private boolean renderSuccess = false;


    public DefaultMintegralNativeView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The 4 dp padding goes through DensityUtil so that spacing scales with screen density.
        int padding = dp2px(context, 4);
        setFocusableInTouchMode(true);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);
        mClickableViewList = new ArrayList<>();
        mClickableViewList.add(this);
        // Each child's layout rules refer only to siblings added before it. Later children draw
        // over earlier ones, so the provider name and AdChoice sit on top of the media view.
        addCloseButton(context);
        addDescTextView(context);
        addCoreView(context);
        addIconView(context);
        addTitleTextView(context);
        addAdProviderTextView(context);
        addAdChoiceView(context);
    }

    private void addAdChoiceView(Context context) {
        mtgAdChoice = new MTGAdChoice(context);
        mtgAdChoice.setId(ID_AD_LOGO_IMAGE_VIEW);
        // Both getters always return 0, so both sides fall back to DEFAULT_AD_CHOICE_SIZE, which
        // gives a 10 dp square.
        int adLogoWidth = getAdChoiceWidth();
        int adLogoHeight = getAdChoiceHeight();
        if (adLogoWidth == 0) {
            adLogoWidth = dp2px(context, DEFAULT_AD_CHOICE_SIZE);
        }
        if (adLogoHeight == 0) {
            adLogoHeight = dp2px(context, DEFAULT_AD_CHOICE_SIZE);
        }
        LayoutParams adParams = new LayoutParams(adLogoWidth, adLogoHeight);
        // Placed just right of the provider label with the same bottom edge, so both sit together
        // in the media view's bottom-left corner.
        adParams.addRule(ALIGN_BOTTOM, ID_AD_PROVIDER_NAME);
        adParams.addRule(RIGHT_OF, ID_AD_PROVIDER_NAME);
        adParams.leftMargin = dp2px(context, 2);
        adParams.bottomMargin = dp2px(context, 2);
        addView(mtgAdChoice, adParams);
    }

    private void addAdProviderTextView(Context context) {
        mAdProviderNameTv = new TextView(context);
        mAdProviderNameTv.setId(ID_AD_PROVIDER_NAME);
        mAdProviderNameTv.setTextColor(Color.parseColor("#CCCCCC"));
        mAdProviderNameTv.setTextSize(10);
        mAdProviderNameTv.setMaxLines(1);
        LayoutParams adProviderNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Aligned to the media view's left and bottom edges, so the label overlays the media area
        // instead of taking a row of its own.
        adProviderNameParams.addRule(ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        adProviderNameParams.addRule(ALIGN_BOTTOM, ID_CORE_IMAGE_VIEW);
        adProviderNameParams.leftMargin = dp2px(context, 2);
        adProviderNameParams.bottomMargin = dp2px(context, 2);
        addView(mAdProviderNameTv, adProviderNameParams);
    }

    private void addTitleTextView(Context context) {
        mTitleTextView = new TextView(context);
        mTitleTextView.setId(ID_TITLE_TEXT_VIEW);
        mTitleTextView.setTextColor(Color.parseColor("#333333"));
        mTitleTextView.setTextSize(14);
        mTitleTextView.setLines(1);
        mTitleTextView.setMaxLines(1);
        // Keeps the title to one line about 8 ems wide so it fits beside the 24 dp icon.
        mTitleTextView.setMaxEms(8);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title shares the row under the media view with the icon and sits to its right.
        titleParams.addRule(BELOW, ID_CORE_IMAGE_VIEW);
        titleParams.addRule(RIGHT_OF, ID_ICON_IMAGE_VIEW);
        titleParams.topMargin = dp2px(context, 6);
        titleParams.leftMargin = dp2px(context, 2);
        addView(mTitleTextView, titleParams);
        mClickableViewList.add(mTitleTextView);
    }

    private void addIconView(Context context) {
        mIconImageView = new ImageView(context);
        mIconImageView.setId(ID_ICON_IMAGE_VIEW);
        // FIT_XY stretches whatever icon drawable arrives to the fixed 24 dp square, ignoring its
        // aspect ratio.
        mIconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams iconParams = new LayoutParams(dp2px(context, 24), dp2px(context, 24));
        iconParams.addRule(BELOW, ID_CORE_IMAGE_VIEW);
        iconParams.addRule(ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        iconParams.topMargin = dp2px(context, 4);
        addView(mIconImageView, iconParams);
        mClickableViewList.add(mIconImageView);
    }

    private void addCoreView(Context context) {
        mtgMediaView = new MTGMediaView(context);
        // Video setup: no looping, full screen allowed, sound off, progress bar hidden. The
        // minimum height keeps the media area at least 100 dp tall even when it has no content.
        mtgMediaView.setAllowLoopPlay(false);
        mtgMediaView.setIsAllowFullScreen(true);
        mtgMediaView.setVideoSoundOnOff(false);
        mtgMediaView.setProgressVisibility(false);
        mtgMediaView.setId(ID_CORE_IMAGE_VIEW);
        mtgMediaView.setMinimumHeight(dp2px(context, 100));
        mtgMediaView.setOnMediaViewListener(new OnMTGMediaViewListener() {
            public void onEnterFullscreen() {
                LogUtil.d("#onEnterFullscreen");
            }

            public void onExitFullscreen() {
                LogUtil.d("#onExitFullscreen");
            }

            public void onStartRedirection(final Campaign campaign, String url) {
            }

            public void onFinishRedirection(final Campaign campaign, String url) {
            }

            public void onRedirectionFailed(final Campaign campaign, String url) {
            }

            // Only video clicks are passed on, with their campaign, to the media-view click
            // listener if one was set. The redirection and playback callbacks do nothing beyond
            // logging.
            public void onVideoAdClicked(final Campaign campaign) {
                LogUtil.d("#onVideoAdClicked : " + campaign);
                if (mMediaViewClickListener != null) {
                    mMediaViewClickListener.onClick(campaign);
                }
            }

            public void onVideoStart() {
                LogUtil.d("#onVideoStart");
            }
        });
        // Full width and placed directly under the description, so the media area spans the whole
        // card.
        LayoutParams coreParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        coreParams.addRule(BELOW, ID_DESC_TEXT_VIEW);
        coreParams.topMargin = dp2px(context, 4);
        addView(mtgMediaView, coreParams);
    }

    private void addDescTextView(Context context) {
        mDescTextView = new TextView(context);
        mDescTextView.setId(ID_DESC_TEXT_VIEW);
        mDescTextView.setTextColor(Color.parseColor("#333333"));
        mDescTextView.setTextSize(16);
        mDescTextView.setMaxLines(2);
        LayoutParams descParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The description takes the top-left corner, shows up to two lines and stretches only as
        // far as the close button's left edge.
        descParams.addRule(ALIGN_PARENT_TOP);
        descParams.addRule(ALIGN_PARENT_LEFT);
        descParams.addRule(LEFT_OF, ID_AD_CLOSE_BUTTON);
        descParams.leftMargin = dp2px(context, 4);
        descParams.topMargin = dp2px(context, 4);
        addView(mDescTextView, descParams);
        mClickableViewList.add(mDescTextView);
    }


    /**
     * Places a 24 dp button at the top right. A click only notifies the close listener with this
     * view, so hiding or removing the card is up to that listener.
     */
    void addCloseButton(Context context) {
        mAdCloseButton = new ImageView(context);
        mAdCloseButton.setPadding(0, 0, 0, 0);
        mAdCloseButton.setId(ID_AD_CLOSE_BUTTON);
        mAdCloseButton.setClickable(true);
        mAdCloseButton.setFocusable(true);
        mAdCloseButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // If the asset cannot be loaded, the button has no image but stays clickable.
        mAdCloseButton.setImageDrawable(getResource(context));
        mAdCloseButton.setContentDescription("close");
        LayoutParams adCloseBtnParams = new LayoutParams(dp2px(context, 24), dp2px(context, 24));
        adCloseBtnParams.addRule(ALIGN_PARENT_RIGHT);
        adCloseBtnParams.leftMargin = dp2px(context, 2);
        adCloseBtnParams.topMargin = dp2px(context, 4);
        adCloseBtnParams.rightMargin = dp2px(context, 4);
        addView(mAdCloseButton, adCloseBtnParams);
        mAdCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("DefaultMintegralNativeView #onCloseClick");
                if (mCloseListener != null) {
                    mCloseListener.onClose(DefaultMintegralNativeView.this);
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

    private int dp2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    /**
     * Decodes adx_close.png from the app assets. Returns null when the context is null, when
     * decoding yields no bitmap, or when any exception is thrown, since every exception is caught
     * and printed.
     */
    private Drawable getResource(Context context) {
        if (context == null) {
            return null;
        }

        Drawable drawable = null;
        AssetManager assetManager = context.getAssets();
        try {
            InputStream is = assetManager.open("adx_close.png");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if (bitmap != null) {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    @Override
    public View getView() {
        return this;
    }

    @MainThread
    @Override
    public void render(final Campaign nativeAdBean) {
        this.mtgCampaign = nativeAdBean;
        // Binding happens at most once: after a success, later calls only replace mtgCampaign.
        if (renderSuccess) {
            return;
        }
        String message = "Unknown error: ";
        try {
            // A null campaign skips binding and falls through to onRenderFail(-1) with the bare
            // "Unknown error: " text.
            if (mtgCampaign != null) {
                mtgAdChoice.setCampaign(nativeAdBean);
                mtgMediaView.setNativeAd(nativeAdBean);
                mTitleTextView.setText(nativeAdBean.getAppName());
                mDescTextView.setText(nativeAdBean.getAppDesc());
                mAdProviderNameTv.setText("广告");

                // A cached icon drawable is set at once. Otherwise the icon is fetched
                // asynchronously and set when it arrives, a load error leaves it empty, and
                // success is reported without waiting for that fetch.
                if (nativeAdBean.getIconDrawable() != null) {
                    mIconImageView.setImageDrawable(nativeAdBean.getIconDrawable());
                } else {
                    nativeAdBean.loadIconUrlAsyncWithBlock(new OnImageLoadListener() {
                        public void loadSuccess(Drawable drawable, int type) {
                            mIconImageView.setImageDrawable(drawable);
                        }

                        public void loadError(String message) {
                        }
                    });
                }
                if (mRenderListener != null) {
                    mRenderListener.onRenderSuccess();
                }
                renderSuccess = true;
                return;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            message += t.getMessage();
        }
        if (mRenderListener != null) {
            mRenderListener.onRenderFail(-1, message);
        }
    }

    @Override
    public void setOnRenderListener(OnRenderListener renderListener) {
        mRenderListener = renderListener;
    }

    @Override
    public void setOnCloseListener(OnCloseListener closeListener) {
        mCloseListener = closeListener;
    }

    @Override
    public void setOnMediaViewClickListener(OnMediaViewClickListener mediaViewClickedListener) {
        mMediaViewClickListener = mediaViewClickedListener;
    }

    @Override
    public List<View> getClickableViewList() {
        // Returns the live list rather than a copy, so a caller's changes to it affect this view.
        return mClickableViewList;
    }

    @Override
    public void destroy() {
        // Releases the SDK media view through its destory call and drops both references. A second
        // call does nothing harmful because of the null check.
        if (mtgMediaView != null) {
            mtgMediaView.destory();
            mtgMediaView = null;
        }
        mtgAdChoice = null;
    }
}
