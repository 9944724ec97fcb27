/*
 * Builds one shared Retrofit instance the first time the object is accessed. It pairs a lenient
 * Gson converter with an OkHttp client that keeps cookies through the application's cookie jar,
 * allows 20 seconds for each of connect, read and write, and runs three interceptors.
 */
package com.dorronor.shbstaff.net

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dorronor.shbstaff.widget.BaseApplication
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 获取Retrofit
 */
object RetrofitClient {


    val instance: Retrofit = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(ServerAddress.of("https://www.app.example/"))
                .client(buildOkHttpClient())
                .build()

    /**
     * Each read builds a new lenient Gson, and it is read once while the instance is being built.
     */
    private val gson: Gson
        get() = GsonBuilder().setLenient().create()

    private fun buildOkHttpClient(): OkHttpClient {
        val interceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
            Log.d("RetrofitClient", message)
        })
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        // Interceptors run in the order they are added. The logger therefore prints the request
        // before CommonParamsInterceptor and ResponseInterceptor act on it, and prints the
        // response after they return.
        return OkHttpClient.Builder()
                .cookieJar(BaseApplication.getCookieJar())
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(CommonParamsInterceptor())
                .addInterceptor(ResponseInterceptor())
                .build()
    }
}
