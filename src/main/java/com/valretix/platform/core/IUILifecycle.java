package com.valretix.platform.core;

/**
 * A platform that follows the whole lifecycle of its activity.
 */
public interface IUILifecycle extends IUIDisplay {

    void onDestroy();
}
