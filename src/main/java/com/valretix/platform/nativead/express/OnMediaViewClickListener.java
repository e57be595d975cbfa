package com.valretix.platform.nativead.express;

/**
 * The media view of an express native view is clicked.
 */
public interface OnMediaViewClickListener {

    void onClick(Object clickObject);
}
