/*
 * Sends the staff app's API requests in two ways. JSON calls go through Retrofit with Gson, built
 * once on first use. Multipart form posts to api.php go through okhttpfinal. Each request carries
 * the same identity fields: client API "STAFF", OS "ANDROID", and the city id, token and
 * registration id from the static Api fields. The two form helpers check connectivity first and
 * then sort the server's error code: "0" is a success, "101" posts a "goLogin" EventBus event, and
 * any other code becomes failure -220 with a toast.
 */
package com.dorronor.shbstaff.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dorronor.shbstaff.interfaces.ApiRequestInterface;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.listener.HttpRequestCityCallback;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.CityResponse;
import com.dorronor.shbstaff.model.StaffListResponse;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.net.ServerAddress;
import com.dorronor.shbstaff.widget.BaseApplication;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {
    /**
     * Built on the first getRetrofitClient call and reused after that. Every getRetrofit call
     * creates a new service proxy from it.
     */
    private static Retrofit retrofitClient;

    public static ApiRequestInterface getRetrofit() {
        return getRetrofitClient().create(ApiRequestInterface.class);
    }

    /**
     * 单例模式
     */
    private static Retrofit getRetrofitClient() {
        if (retrofitClient != null) {
            return retrofitClient;
        }
        HttpLoggingInterceptor httpInterceptor = new HttpLoggingInterceptor();
        // BASIC logs the request line and the response status, time and size, but not headers or
        // bodies.
        httpInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .cookieJar(BaseApplication.getCookieJar())
                .build();
        retrofitClient = new Retrofit.Builder()
                .baseUrl(ServerAddress.of("https://www.delivery.example/"))
                // Answers on the main thread, as Retrofit does on a phone (it takes a JVM for plain Java).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofitClient;
    }

    public static Call<StaffResponse> requestData(String api, String data) {
        // An empty registration id is passed as null rather than as an empty string.
        Call<StaffResponse> call = HttpUtils.getRetrofit().requestData(api, "STAFF", "ANDROID", Api.CITY_ID,
                Api.TOKEN, TextUtils.isEmpty(Api.registrationID) ? null : Api.registrationID, data);
        return new CallProxy<>(call);
    }

    /**
     * Builds a new OkHttpClient and Retrofit on every call, with a second base URL. That base URL
     * ends in "/" because Retrofit requires this for relative endpoint paths.
     */
    public static ApiRequestInterface getRetrofit2() {
        HttpLoggingInterceptor httpInterceptor = new HttpLoggingInterceptor();
        httpInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .cookieJar(BaseApplication.getCookieJar())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.platform.example/saas/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(ApiRequestInterface.class);
    }

    /**
     * Uses the fixed path "staff/order/rider" and returns the Retrofit call without the CallProxy
     * wrapper used by requestData.
     */
    public static Call<StaffListResponse> requestStaffList(String data) {
        return HttpUtils.getRetrofit().
                requestStaffList("staff/order/rider", "STAFF", "ANDROID",
                        Api.CITY_ID, Api.TOKEN, TextUtils.isEmpty(Api.registrationID) ? null : Api.registrationID, data);
    }


    /**
     * Has no connectivity check, and the caller's callback receives the raw result without any
     * error-code sorting. The file goes in the "photo" part for "staff/account/verify" and in the
     * "face" part for any other API. An empty data string is left out.
     */
    public static void requestFileData(String api, String data, File file, BaseHttpRequestCallback<StaffResponse> callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("CLIENT_API", "STAFF");
        params.addFormDataPart("CLIENT_OS", "ANDROID");
        params.addFormDataPart("CITY_ID", Api.CITY_ID);
        params.addFormDataPart("REGISTER_ID", Api.registrationID);
        params.addFormDataPart("TOKEN", Api.TOKEN);
        params.addHeader("User-Agent", BaseApplication.useAgent);
        if (file != null) {
            if (api.equals("staff/account/verify"))
                params.addFormDataPart("photo", file);
            else params.addFormDataPart("face", file);
        }
        if (!TextUtils.isEmpty(data))
            params.addFormDataPart("data", data);
        params.addFormDataPart("API", api);
        HttpRequest.post(ServerAddress.of("https://www.delivery.example/api.php"), params, callback);
    }


    public static void httpRequest(final String api, String data, final HttpRequestCallback callback) {
        // With no network, this shows a toast and calls onFailure(-1) before returning, so nothing
        // is sent.
        if (!Utils.isHasNet(BaseApplication.context)) {
            Toast.makeText(BaseApplication.context, "当前无网络", Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "无网络");
            return;
        }
        final RequestParams params = new RequestParams();
        params.addFormDataPart("CLIENT_API", "STAFF");
        params.addFormDataPart("CLIENT_OS", "ANDROID");
        params.addFormDataPart("CITY_ID", Api.CITY_ID);
        params.addFormDataPart("TOKEN", Api.TOKEN);
        params.addFormDataPart("REGISTER_ID", Api.registrationID);
        params.addFormDataPart("API", api);
        params.addFormDataPart("data", data);
        params.addHeader("User-Agent", BaseApplication.useAgent);
        HttpRequest.post(ServerAddress.of("https://www.delivery.example/api.php"), params, new BaseHttpRequestCallback<StaffResponse>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResponse(Response response, String result, Headers headers) {
                super.onResponse(response, result, headers);
                Log.e("HttpUtils","url: https://www.delivery.example/api.php,api:"+api+",response:"+result);
                // Headers.get returns only the last Set-Cookie value, and that one string replaces
                // BaseApplication.cookieStore.
                if (headers != null && headers.get("Set-Cookie") != null) {
                    BaseApplication.cookieStore = headers.get("Set-Cookie");
                }
                Logger.d("https://www.delivery.example/?api.php" + api);

                if (!TextUtils.isEmpty(result)) {
                    Logger.json(result);
                }
            }

            @Override
            protected void onSuccess(StaffResponse staffResponse) {
                super.onSuccess(staffResponse);
                // Using "0".equals also handles a null error code: it falls through to the -220
                // branch. For error "101" the caller's callback is never called, and only the
                // "goLogin" event fires.
                if ("0".equals(staffResponse.error)) {
                    callback.onSuccess(staffResponse);
                } else if ("101".equals(staffResponse.error)) {
                    EventBus.getDefault().post(staffResponse.message, "goLogin");
                } else {
                    callback.onFailure(-220, staffResponse.message);
                    Toast.makeText(BaseApplication.context, staffResponse.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // A transport failure passes the library's own code and message straight to the
                // caller.
                callback.onFailure(errorCode, msg);
                if (!TextUtils.isEmpty(msg)) {
                    Logger.e(msg);
                }
            }
        });
    }

    /**
     * Works like httpRequest but parses a CityResponse, and the raw response line is not written
     * to the log.
     */
    public static void httpCityRequest(final String api, String data, final HttpRequestCityCallback callback) {
        if (!Utils.isHasNet(BaseApplication.context)) {
            Toast.makeText(BaseApplication.context, "当前无网络", Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "无网络");
            return;
        }
        final RequestParams params = new RequestParams();
        params.addFormDataPart("CLIENT_API", "STAFF");
        params.addFormDataPart("CLIENT_OS", "ANDROID");
        params.addFormDataPart("CITY_ID", Api.CITY_ID);
        params.addFormDataPart("TOKEN", Api.TOKEN);
        params.addFormDataPart("REGISTER_ID", Api.registrationID);
        params.addFormDataPart("API", api);
        params.addFormDataPart("data", data);
        params.addHeader("User-Agent", BaseApplication.useAgent);
        HttpRequest.post(ServerAddress.of("https://www.delivery.example/api.php"), params, new BaseHttpRequestCallback<CityResponse>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResponse(Response response, String result, Headers headers) {
                super.onResponse(response, result, headers);
                if (headers != null && headers.get("Set-Cookie") != null) {
                    BaseApplication.cookieStore = headers.get("Set-Cookie");
                }
                Logger.d("https://www.delivery.example/?api.php" + api);

                if (!TextUtils.isEmpty(result)) {
                    Logger.json(result);
                }
            }

            @Override
            protected void onSuccess(CityResponse cityResponse) {
                super.onSuccess(cityResponse);
                // Error codes are sorted the same way as in httpRequest: "0" succeeds, "101"
                // triggers login, and any other code fails with -220.
                if ("0".equals(cityResponse.error)) {
                    callback.onSuccess(cityResponse);
                } else if ("101".equals(cityResponse.error)) {
                    EventBus.getDefault().post(cityResponse.message, "goLogin");
                } else {
                    callback.onFailure(-220, cityResponse.message);
                    Toast.makeText(BaseApplication.context, cityResponse.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                callback.onFailure(errorCode, msg);
                if (!TextUtils.isEmpty(msg)) {
                    Logger.e(msg);
                }
            }
        });
    }
}
