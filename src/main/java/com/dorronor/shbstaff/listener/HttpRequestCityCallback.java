/*
 * Reports a city request's result: the CityResponse, or a failure code and message.
 */
package com.dorronor.shbstaff.listener;

import com.dorronor.shbstaff.model.CityResponse;

public interface HttpRequestCityCallback {
    void onSuccess(CityResponse cityResponse);

    void onFailure(int code, String message);
}
