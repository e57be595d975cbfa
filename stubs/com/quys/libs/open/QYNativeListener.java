/*
 * Stand-in for the QYS SDK's native listener (com.quys.libs.open.QYNativeListener): the callbacks of QYAdListener.
 */
package com.quys.libs.open;

public interface QYNativeListener extends QYAdListener {
}
