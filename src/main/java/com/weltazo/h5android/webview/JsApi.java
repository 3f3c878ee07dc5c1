/*
 * Exposes native methods to the H5 page. Payment requests and role data arrive as JSON objects,
 * are unpacked here and are forwarded to the JsToAndroidInf set through setJsInterface. That
 * setter must run before the page calls any forwarding method, because jsInterface is used without
 * a null check. The two-argument pay methods acknowledge the caller through its CompletionHandler
 * before doing any other work.
 */
package com.weltazo.h5android.webview;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.weltazo.h5android.bean.RoleInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsApi 类,封装所支持的所有jsinterface接口
 * 主要提供H5和android之间的消息通道
 */
public class JsApi {

    private static final String TAG = "JsApi";

    /**
     * Receives every forwarded call and is null until setJsInterface runs.
     */
    private JsToAndroidInf jsInterface;

    public void setJsInterface(JsToAndroidInf jsInterface) {
        this.jsInterface = jsInterface;
    }


    /**
     * @param param
     * @throws JSONException
     */
    @JavascriptInterface
    public void payByNative(JSONObject param) throws JSONException {
        // This single-argument overload only logs the request. It forwards nothing and sends no
        // reply.
        Log.d(TAG, "payByNative 1: " + param.toString());
    }

    @JavascriptInterface
    public void payByNative(JSONObject param, CompletionHandler handler) throws JSONException {
        // The reply goes out first, so JavaScript sees success even when decoding or forwarding
        // fails afterwards.
        handler.complete("本地接收成功...");
        // json数据gorderno_payMoney_roleName_gameArea_product_name
        String gorderno = param.optString("gorderno");
        String productId = param.optString("productId");
        String roleName = param.optString("roleName");
        String gameArea = param.optString("gameArea");
        String productName = param.optString("productName");
        String payMoney = param.optString("payMoney");


        try {
            // Only the three text fields are URL-decoded; for example, "Zone+1" and "Zone%201"
            // both become "Zone 1". The order number, product id and amount pass through
            // unchanged.
            gameArea = URLDecoder.decode(gameArea, "UTF-8");
            roleName = URLDecoder.decode(roleName, "UTF-8");
            productName = URLDecoder.decode(productName, "UTF-8");

            Log.i(TAG, "payByNative" + gameArea + gorderno + productId + roleName + productName + payMoney);
            jsInterface.payByNative(gorderno, productId, roleName, gameArea, productName, payMoney);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void payByNativeSecond(JSONObject param, CompletionHandler handler) throws JSONException {
        // Follows the same flow as the two-argument payByNative and differs only in the reply
        // text.
        handler.complete("调用成功");
        // json数据gorderno_payMoney_roleName_gameArea_product_name
        String gorderno = param.optString("gorderno");
        String productId = param.optString("productId");
        String roleName = param.optString("roleName");
        String gameArea = param.optString("gameArea");
        String productName = param.optString("productName");
        String payMoney = param.optString("payMoney");

        try {
            gameArea = URLDecoder.decode(gameArea, "UTF-8");
            roleName = URLDecoder.decode(roleName, "UTF-8");
            productName = URLDecoder.decode(productName, "UTF-8");

            Log.i(TAG, "payByNative" + gameArea + gorderno + productId + roleName + productName + payMoney);
            jsInterface.payByNative(gorderno, productId, roleName, gameArea, productName, payMoney);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    /**
     * 和原有js接口保持一致，来回上传角色信息
     *
     * @param param
     */
    @JavascriptInterface
    public void sendRoleToNative(JSONObject param) {
        Log.d(TAG, "sendRoleToNative: " + param.toString());
        Gson gson = new Gson();
        // 暂存角色信息
        RoleInfo.instance = gson.fromJson(param.toString(), RoleInfo.class);

        // 发送给原来H5游戏
        String roleJson = gson.toJson(RoleInfo.instance);
        jsInterface.getRoleData(roleJson);
    }

    /**
     * 将带有非数字的字符串转换为纯数字字符串
     *
     * @param str
     * @return
     */
    private String getIntStr(String str) {
        // Strips every non-digit, so "a12b3" gives "123". Input with no digits, such as "abc",
        // falls back to "1".
        String regEx = "[^0-9]"; //求反并集
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        String s = m.replaceAll("").trim();
        Log.i(TAG, "getIntStr: " + s);

        return TextUtils.isEmpty(s) ? "1" : s;
    }


}
