// Stand-in for the com.lzy.okhttputils HTTP helper: a request sent through OkHttp 3, answered on the main thread.
package com.lzy.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    BaseRequest(String url) {
        this.url = url;
    }

    /** Adds the parameters; a null value is left out. */
    public BaseRequest params(Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                this.params.put(param.getKey(), param.getValue());
            }
        }
        return this;
    }

    protected abstract Request build();

    public void execute(final StringCallback callback) {
        CLIENT.newCall(build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                answer(callback, call, null, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    boolean ok = response.isSuccessful();
                    answer(callback, call, response, ok ? body : null, ok ? null : new IOException("HTTP " + response.code()));
                } catch (IOException e) {
                    answer(callback, call, response, null, e);
                }
            }
        });
    }

    private static void answer(final StringCallback callback, final Call call, final Response response,
                               final String body, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (body != null) {
                    callback.onSuccess(body, call, response);
                } else {
                    callback.onError(call, response, e);
                }
            }
        });
    }
}
