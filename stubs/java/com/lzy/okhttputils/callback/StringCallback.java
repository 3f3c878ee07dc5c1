// Stand-in for the com.lzy.okhttputils HTTP helper: the answer's body as text, on the main thread.
package com.lzy.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    public abstract void onSuccess(String s, Call call, Response response);

    /** A failed request: no answer (response null) or an answer that is not 2xx. */
    public void onError(Call call, Response response, Exception e) {
    }
}
