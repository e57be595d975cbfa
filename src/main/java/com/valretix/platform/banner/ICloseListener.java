package com.valretix.platform.banner;

/**
 * The close button of a BAVContainer is clicked.
 */
public interface ICloseListener {

    void onClosed();
}
