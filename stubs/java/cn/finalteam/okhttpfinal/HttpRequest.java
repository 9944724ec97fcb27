// Stand-in for okhttpfinal (cn.finalteam.okhttpfinal; not the real library): posts RequestParams over
// OkHttp asynchronously and reports to the callback on the main thread: onStart, then for a 2xx answer
// onResponse and the body parsed into the callback's type (onSuccess(headers, t), then onSuccess(t)),
// otherwise onFailure(code, message).
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {
    private static OkHttpClient client;

    public static <T> void post(String url, RequestParams params, final BaseHttpRequestCallback<T> callback) {
        Request request = new Request.Builder()
                .url(url)
                .headers(params.getHeaders())
                .post(params.getRequestBody())
                .build();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (e instanceof SocketTimeoutException) {
                            callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_TIMEOUT, "request timeout");
                        } else {
                            callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, "http exception");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String body = null;
                try {
                    body = response.body() == null ? null : response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                final String result = body;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        deliver(response, result, callback);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Response response, String result, BaseHttpRequestCallback<T> callback) {
        if (!response.isSuccessful()) {
            callback.onFailure(response.code(), response.message());
            return;
        }
        callback.onResponse(response, result, response.headers());
        T t;
        try {
            t = (T) JSON.parseObject(result, callback.type);
        } catch (Exception e) {
            callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_JSON_EXCEPTION, "Data parse exception");
            return;
        }
        if (t == null) {
            callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_NULL, "result empty");
            return;
        }
        callback.onSuccess(response.headers(), t);
        callback.onSuccess(t);
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
