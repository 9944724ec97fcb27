package com.dorronor.shbstaff.net

import com.dorronor.shbstaff.model.Api
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the fields every api.php call carries (CLIENT_API, CLIENT_OS, CITY_ID, TOKEN, REGISTER_ID):
 * to the form body of a POST, to the query of any other request.
 */
class CommonParamsInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val params = linkedMapOf(
                "CLIENT_API" to Api.CLIENT_API,
                "CLIENT_OS" to Api.CLIENT_OS,
                "CITY_ID" to Api.CITY_ID,
                "TOKEN" to (Api.TOKEN ?: ""),
                "REGISTER_ID" to (Api.registrationID ?: ""))
        val body = request.body
        if (request.method == "POST" && body is FormBody) {
            val builder = FormBody.Builder()
            for (i in 0 until body.size) {
                builder.addEncoded(body.encodedName(i), body.encodedValue(i))
            }
            params.forEach { (name, value) -> builder.add(name, value) }
            return chain.proceed(request.newBuilder().post(builder.build()).build())
        }
        val url = request.url.newBuilder()
        params.forEach { (name, value) -> url.addQueryParameter(name, value) }
        return chain.proceed(request.newBuilder().url(url.build()).build())
    }
}
