/*
 * Builds a form or multipart body from the caller's API name, JSON data and the common fields in
 * Api. Both entry points hand that body to one private post, which sends it asynchronously through
 * a single lazily built OkHttpClient. Every callback goes through one main-looper Handler:
 * onBeforeAnimate first, then onSuccess or onErrorAnimate.
 */
package com.dorronor.shbstaff.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.net.ServerAddress;
import com.dorronor.shbstaff.widget.BaseApplication;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts to api.php like HttpUtils.httpRequest (API, data and the common fields) and hands the raw
 * answer to the callback, which parses it itself. postUrlWithFile sends multipart with the file in
 * part "file". Callbacks run on the main thread. An answer "101" posts its message with tag
 * "goLogin" and ends in onErrorAnimate. The flag is not used here (every caller passes false).
 */
public class HttpUtils2 {
    private static final String TAG = "HttpUtils2";
    /**
     * Bound to the main looper, so callbacks posted here run on the UI thread in the order they
     * were posted.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;

    /**
     * Synchronized so two threads asking at once build only one client; all requests then share it
     * and BaseApplication's cookie jar.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cookieJar(BaseApplication.getCookieJar())
                    .build();
        }
        return client;
    }

    public static void postUrl(Activity activity, String api, String json, boolean flag, OnRequestSuccessCallback callback) {
        FormBody.Builder body = new FormBody.Builder()
                .add("CLIENT_API", Api.CLIENT_API)
                .add("CLIENT_OS", Api.CLIENT_OS)
                .add("CITY_ID", Api.CITY_ID)
                .add("TOKEN", Api.TOKEN)
                .add("REGISTER_ID", Api.registrationID == null ? "" : Api.registrationID)
                .add("API", api)
                .add("data", json == null ? "" : json);
        post(api, body.build(), callback);
    }

    public static void postUrlWithFile(Activity activity, String api, String json, String localPath, boolean flag,
                                       OnRequestSuccessCallback callback) {
        File file = new File(localPath);
        // The MIME type is guessed from the file name's extension, e.g. "a.jpg" gives
        // "image/jpeg"; an unknown extension falls back to application/octet-stream below.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("CLIENT_API", Api.CLIENT_API)
                .addFormDataPart("CLIENT_OS", Api.CLIENT_OS)
                .addFormDataPart("CITY_ID", Api.CITY_ID)
                .addFormDataPart("TOKEN", Api.TOKEN)
                .addFormDataPart("REGISTER_ID", Api.registrationID == null ? "" : Api.registrationID)
                .addFormDataPart("API", api)
                .addFormDataPart("data", json == null ? "" : json)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(file, MediaType.parse(type == null ? "application/octet-stream" : type)))
                .build();
        post(api, body, callback);
    }

    private static void post(final String api, RequestBody body, final OnRequestSuccessCallback callback) {
        // Every API goes to the same api.php endpoint; the API field in the body selects the
        // operation.
        final String url = ServerAddress.of(Api.BASE_URL + "api.php");
        Request.Builder request = new Request.Builder().url(url).post(body);
        if (BaseApplication.useAgent != null) {
            request.header("User-Agent", BaseApplication.useAgent);
        }
        // Posted before the request is enqueued, and the response handlers post later, so the FIFO
        // main queue runs onBeforeAnimate ahead of the result callback.
        handler.post(callback::onBeforeAnimate);
        getClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "api:" + api + ", failed: " + e);
                handler.post(callback::onErrorAnimate);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, before the status check, so failed answers are logged
                // too; string() also closes the body.
                final String result = response.body() == null ? "" : response.body().string();
                Log.d(TAG, "api:" + api + ", response:" + result);
                // A non-2xx status ends in onErrorAnimate even when the body holds an answer.
                if (!response.isSuccessful()) {
                    handler.post(callback::onErrorAnimate);
                    return;
                }
                try {
                    JSONObject answer = new JSONObject(result);
                    // optString turns a numeric 101 into "101" as well, so either form broadcasts
                    // the server message with tag "goLogin" and skips onSuccess.
                    if ("101".equals(answer.optString("error"))) {
                        EventBus.getDefault().post(answer.optString("message"), "goLogin");
                        handler.post(callback::onErrorAnimate);
                        return;
                    }
                } catch (Exception e) {
                    // Not a JSON object: the caller decides what the text means.
                }
                // Everything else, including other error codes and a body that is not JSON,
                // reaches onSuccess with the final URL and the raw text.
                handler.post(() -> callback.onSuccess(url, result));
            }
        });
    }
}
