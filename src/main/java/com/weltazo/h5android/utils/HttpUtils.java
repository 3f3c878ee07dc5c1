/*
 * Thin wrappers that send a parameter map as a GET query or a POST form and hand the answer to a
 * StringCallback, plus the builder of the game page URL from the server's first-login answer.
 */
package com.weltazo.h5android.utils;

import android.net.Uri;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;
import com.weltazo.h5android.TaoYouApplication;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Description 用到的网络请求二次封装
 */

public class HttpUtils {

    public static void get(String baseUrl, HashMap<String, String> apiParams, StringCallback callback) {
        GetRequest getRequest = OkHttpUtils.get(baseUrl);
        getRequest.params(apiParams)
                .execute(callback);
    }

    public static void post(String baseUrl, HashMap<String, String> apiParams, StringCallback callback) {
        PostRequest postRequest = OkHttpUtils.post(baseUrl);
        postRequest.params(apiParams)
                .execute(callback);
    }

    /**
     * 游戏首登后，地址规则
     *
     * @param json_url
     * @return
     */
    public static String transformUrl(JSONObject json_url) {
        String url;
        // optString gives an empty string for a missing key, so absent fields are caught by the
        // empty checks below.
        String gToken = json_url.optString("gToken");
        String gameBaseUrl = json_url.optString("url");
        String pfCode = json_url.optString("pfCode");
        String test = json_url.optString("test");

        // Both gToken and pfCode must be non-empty. With gToken g, pfCode QUICK and no test, the
        // result is url?gToken=g&pfCode=QUICK&gameCode=<gc>&app=TY. &test= comes before app only
        // when test is non-empty. Uri.encode percent-escapes each value.
        if (!("".equals(pfCode)) && !("".equals(gToken))) {
            // 正确情况下，url_test
            url = gameBaseUrl
                    + "?gToken=" + Uri.encode(gToken) + "&pfCode=" + Uri.encode(pfCode) + "&gameCode=" + Uri.encode(TaoYouApplication.gc) + ("".equals(test) ? "" : ("&test=" + Uri.encode(test))) +
                    "&app=TY";
        } else {
            // 错误情况，做补救，防止url错误，跳转到主页
            url = "http://m.game-portal.example";
        }

        return url;
    }
}
