package com.dorronor.shbstaff.interfaces;

import com.dorronor.shbstaff.model.StaffListResponse;
import com.dorronor.shbstaff.model.StaffResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The Retrofit form of the api.php protocol: the action in "API", the common fields, the payload as
 * JSON text in "data". A null field is not sent.
 */
public interface ApiRequestInterface {

    @FormUrlEncoded
    @POST("api.php")
    Call<StaffResponse> requestData(@Field("API") String api, @Field("CLIENT_API") String clientApi,
                                    @Field("CLIENT_OS") String clientOs, @Field("CITY_ID") String cityId,
                                    @Field("TOKEN") String token, @Field("REGISTER_ID") String registerId,
                                    @Field("data") String data);

    @FormUrlEncoded
    @POST("api.php")
    Call<StaffListResponse> requestStaffList(@Field("API") String api, @Field("CLIENT_API") String clientApi,
                                             @Field("CLIENT_OS") String clientOs, @Field("CITY_ID") String cityId,
                                             @Field("TOKEN") String token, @Field("REGISTER_ID") String registerId,
                                             @Field("data") String data);
}
