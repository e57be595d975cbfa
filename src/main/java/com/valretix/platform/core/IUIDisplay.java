package com.valretix.platform.core;

/**
 * A platform that follows the resume/pause of its activity.
 */
public interface IUIDisplay {

    void onResume();

    void onPause();
}
