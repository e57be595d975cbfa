package com.valretix.room_mobvista.platform.nativead;

import android.app.Activity;

import com.mintegral.msdk.out.Campaign;

/**
 * Creates the Mintegral express view of a pattern type.
 */
public final class ExpressNativeViewFactory {

    public static final int PATTERN_DEFAULT = 0;
    public static final int PATTERN_CORE_IMAGE = 1;
    public static final int PATTERN_LEFT_IMAGE_RIGHT_TEXT = 2;
    public static final int PATTERN_LEFT_TEXT_RIGHT_IMAGE = 3;
    public static final int PATTERN_UP_IMAGE_BOTTOM_TEXT = 4;
    public static final int PATTERN_UP_TEXT_BOTTOM_IMAGE = 5;

    /**
     * @param patternType one of the PATTERN_* values; an unknown value gives the default view
     */
    public static IExpressNativeView<Campaign> createNativeView(Activity activity, int patternType) {
        switch (patternType) {
            case PATTERN_CORE_IMAGE:
                return new MintegralCoreImageNativeView(activity);
            case PATTERN_LEFT_IMAGE_RIGHT_TEXT:
                return new MintegralLImageRTextNativeView(activity);
            case PATTERN_LEFT_TEXT_RIGHT_IMAGE:
                return new MintegralLTextRImageNativeView(activity);
            case PATTERN_UP_IMAGE_BOTTOM_TEXT:
                return new MintegralUImageBTextNativeView(activity);
            case PATTERN_UP_TEXT_BOTTOM_IMAGE:
                return new MintegralUTextBImageNativeView(activity);
            case PATTERN_DEFAULT:
            default:
                return new DefaultMintegralNativeView(activity);
        }
    }
}
