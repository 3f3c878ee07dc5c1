/*
 * Single-method callback that receives one string value.
 */
package com.weltazo.h5android.webview;

public interface OnReturnValue {
    void onValue(String retValue);
}
