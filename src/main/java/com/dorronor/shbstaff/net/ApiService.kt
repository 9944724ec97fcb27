/*
 * Declares the Retrofit endpoints for the staff app, and every one of them goes to the same
 * api.php path. An API field or query value picks the server action, and most calls carry their
 * request content as a single data string. Each method is a suspend function that returns a
 * BaseResponse wrapping the decoded model.
 */
package com.dorronor.shbstaff.net

import com.dorronor.maplib.model.LineInfoBean
import com.dorronor.shbstaff.model.BaseItems
import com.dorronor.shbstaff.model.BaseResponse
import com.dorronor.shbstaff.model.Data
import com.dorronor.shbstaff.model.OrderListBean
import com.dorronor.shbstaff.model.ProtocolModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    @FormUrlEncoded
    @POST("api.php")
    suspend fun requestOrderList(@Field("data") dat: String, @Field("API") api: String="staff/order/index"): BaseResponse<OrderListBean>

    @FormUrlEncoded
    @POST("api.php")
    suspend fun requestOrderDetail(@Field("data") dat: String, @Field("API") api: String="staff/order/detail"): BaseResponse<Data>

    @FormUrlEncoded
    @POST("api.php")
    suspend fun requestOrderOperator(@Field("data") dat: String, @Field("API") api: String):BaseResponse<Data>

    @FormUrlEncoded
    @POST("api.php")
    suspend fun requestAllRoutes(@Field("data") dat: String,@Field("API") api: String="staff/order/allroute"):BaseResponse<BaseItems<LineInfoBean>>

    @GET("api.php")
    suspend fun getReportTypeData(@Query("API") api: String="magic/get_report_reason"):BaseResponse<List<String>>

    /**
     * Unlike the other POSTs, the action travels in the URL query while the data goes in the form
     * body.
     */
    @FormUrlEncoded
    @POST("api.php")
    suspend fun chatReportSubmit(@Field("data") data: String,@Query("API") api: String="staff/order/order_report"):BaseResponse<Data>// 举报

    /**
     * Both parameters have defaults, so the privacy content can be requested with no arguments.
     */
    @FormUrlEncoded
    @POST("api.php")
    suspend fun requestProtocol(@Field("data") dat: String = "", @Field("API") api: String = "magic/privacy"): BaseResponse<ProtocolModel>
}
