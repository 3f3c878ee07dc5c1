/*
 * Wraps the HTTP string callback so that subclasses receive the server's common JSON envelope
 * already split into its ret string and its data object.
 */
package com.weltazo.h5android.utils;

import com.lzy.okhttputils.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 进行服务器访问，解析公共的 json数据，得到ret和 data数据
 */
public abstract class GameStringCallBack extends StringCallback {

    public abstract void onSuccess(Call call, JSONObject data, String ret);

    @Override
    public void onSuccess(String s, Call call, Response response) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // getString throws when ret is missing, which sends the response to onError.
            // optJSONObject returns null when data is absent or is not an object, so subclasses
            // must handle a null data.
            String ret = jsonObject.getString("ret");
            JSONObject data = jsonObject.optJSONObject("data");
            onSuccess(call, data, ret);
        } catch (JSONException e) {
            e.printStackTrace();
            onError(call, response, e);
        }
    }
}
