package com.valretix.platform.nativead.express;

/**
 * Render result of an express native view.
 */
public interface OnRenderListener {

    void onRenderSuccess();

    void onRenderFail(int errorCode, String errorMessage);
}
