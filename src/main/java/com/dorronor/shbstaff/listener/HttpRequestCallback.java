package com.dorronor.shbstaff.listener;

import com.dorronor.shbstaff.model.StaffResponse;

/**
 * The outcome of HttpUtils.httpRequest: onSuccess for error "0", onFailure otherwise.
 */
public interface HttpRequestCallback {
    void onSuccess(StaffResponse staffResponse);

    void onFailure(int code, String message);
}
