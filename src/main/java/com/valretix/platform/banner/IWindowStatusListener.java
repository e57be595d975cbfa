package com.valretix.platform.banner;

/**
 * Window events of a BAVContainer.
 */
public interface IWindowStatusListener {

    void onWindowFocusChanged(boolean hasWindowFocus);

    void onAttachToWindow();

    void onDetachFromWindow();
}
