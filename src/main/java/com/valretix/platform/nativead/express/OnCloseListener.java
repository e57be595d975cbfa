package com.valretix.platform.nativead.express;

import android.view.View;

/**
 * The close view of an express native view is clicked.
 */
public interface OnCloseListener {

    void onClose(View closeView);
}
