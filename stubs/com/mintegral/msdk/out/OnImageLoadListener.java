/*
 * Stand-in for the Mintegral SDK's image listener (com.mintegral.msdk.out.OnImageLoadListener).
 */
package com.mintegral.msdk.out;

import android.graphics.drawable.Drawable;

public interface OnImageLoadListener {

    void loadSuccess(Drawable drawable, int type);

    void loadError(String message);
}
