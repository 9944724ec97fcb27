package com.dorronor.shbstaff.net

import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject
import org.simple.eventbus.EventBus

/**
 * Watches every answer: error "101" (log in again) posts its message with tag "goLogin", as
 * HttpUtils does. The answer itself goes on unchanged.
 */
class ResponseInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        try {
            val answer = JSONObject(response.peekBody(Long.MAX_VALUE).string())
            if ("101" == answer.optString("error")) {
                EventBus.getDefault().post(answer.optString("message"), "goLogin")
            }
        } catch (e: Exception) {
            // Not a JSON object (e.g. an error page): nothing to watch for.
        }
        return response
    }
}
