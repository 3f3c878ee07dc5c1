/*
 * Native side of the bridge: JsApi forwards decoded payment fields and role JSON to an
 * implementation of these methods.
 */
package com.weltazo.h5android.webview;

/**
 * jsinterface 用于native和js交互接口
 */
public interface JsToAndroidInf {

    void payByNative(String gorderno, String productId, String roleName,
                     String gameArea, String product_name, String pay_money);

    void hideLoading();

    void getRoleData(String post);
}
