/*
 * Lets a native bridge method send progress or a final reply back to JavaScript.
 */
package com.weltazo.h5android.webview;

public interface CompletionHandler {

    void setProgressData(String value);

    void complete();

    void complete(String retValue);
}
