/*
 * Page calls arrive at call(), which finds a public, annotated method of the same name on the
 * object given to setJavascriptInterface and invokes it by reflection. The synchronous path
 * returns the result's toString, or "" for null. Any failure, such as an unknown method, bad JSON
 * or a null target, is only logged, and the page gets "". Asynchronous answers are sent by
 * PageCallback as script posted to the main thread.
 */
package com.weltazo.h5android.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * DSBridge 2.x 的 Java 端：页面的 dsbridge.js 通过 _dsbridge.call(method, argsJson) 调用
 * setJavascriptInterface 设置的对象中带 @JavascriptInterface 的方法；
 * 参数中带 _dscbstub 的为异步调用，由 CompletionHandler 回调页面
 */
public class DWebView extends WebView {

    private static final String TAG = "DWebView";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Object jsInterface;

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // Registers this view itself as the bridge object, so page calls land in call() below.
        // jsInterface must be set before the first call, or find() fails and the call returns "".
        addJavascriptInterface(this, "_dsbridge");
    }

    public void setJavascriptInterface(Object object) {
        jsInterface = object;
    }

    @JavascriptInterface
    public String call(String methodName, String args) {
        try {
            JSONObject param = new JSONObject(args);
            String callback = param.optString("_dscbstub");
            // optString yields "" when the key is absent, which selects the synchronous path.
            if (callback.isEmpty()) {
                Object ret = find(methodName, JSONObject.class).invoke(jsInterface, param);
                return ret == null ? "" : ret.toString();
            }
            // The async path returns "" at once; the method's results reach the page later through
            // the handler.
            find(methodName, JSONObject.class, CompletionHandler.class).invoke(jsInterface, param, new PageCallback(callback));
        } catch (Exception e) {
            Log.e(TAG, "call " + methodName + " failed", e);
        }
        return "";
    }

    private Method find(String methodName, Class<?>... types) throws NoSuchMethodException {
        // getMethod finds only public methods with exactly these parameter types, so a method
        // taking only a JSONObject cannot serve an async call, and the reverse also holds.
        Method method = jsInterface.getClass().getMethod(methodName, types);
        // Public methods without the annotation are rejected, so only marked methods can be
        // reached from the page.
        if (!method.isAnnotationPresent(JavascriptInterface.class)) {
            throw new NoSuchMethodException(methodName + " is not a @JavascriptInterface");
        }
        return method;
    }

    private class PageCallback implements CompletionHandler {

        private final String name;

        PageCallback(String name) {
            this.name = name;
        }

        @Override
        public void setProgressData(String value) {
            // JSONObject.quote turns the value into a JS string literal, escaping quotes and
            // backslashes; a null becomes the empty literal "".
            answer(JSONObject.quote(value), false);
        }

        @Override
        public void complete() {
            answer("", true);
        }

        @Override
        public void complete(String retValue) {
            answer(JSONObject.quote(retValue), true);
        }

        private void answer(String value, boolean last) {
            // For callback dscb0, value "ok" and last true, the script is: try{dscb0("ok");delete
            // window.dscb0;}catch(e){}. The try keeps a missing page function from raising an
            // error, and the delete after the final answer frees the page's callback.
            final String script = "try{" + name + "(" + value + ");" + (last ? "delete window." + name + ";" : "") + "}catch(e){}";
            // JavascriptInterface calls arrive off the main thread, but evaluateJavascript must
            // run on it, so the script is posted.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }
}
