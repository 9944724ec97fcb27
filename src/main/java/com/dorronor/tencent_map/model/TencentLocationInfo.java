/*
 * Wraps a Tencent SDK result, with its status code and message, behind the WWLocationInfo
 * interface. Code 0 marks success, and each getter checks that first. On failure the wrapped
 * location, which may be null, is never read, and defaults of 0, an empty string or null are
 * returned.
 */
package com.dorronor.tencent_map.model;

import android.text.TextUtils;

import com.dorronor.maplib.model.WWLocationInfo;
import com.tencent.map.geolocation.TencentLocation;

public class TencentLocationInfo implements WWLocationInfo {
    private TencentLocation tencentLocation;
    private int code;
    private String msg;
    public TencentLocationInfo(int code, String msg, TencentLocation tencentLocation) {
        this.tencentLocation = tencentLocation;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public double getLatitude() {
        return isLocationSuccess() ? tencentLocation.getLatitude() : 0;
    }

    @Override
    public double getLongitude() {
        return isLocationSuccess() ? tencentLocation.getLongitude() : 0;
    }

    @Override
    public String getAddress() {
        if (!isLocationSuccess())
            return "";
        return tencentLocation.getAddress();
    }

    @Override
    public boolean isLocationSuccess() {
        return code == 0;
    }

    @Override
    public LocationError getErrorInfo() {
        // A successful result has no error object.
        if (isLocationSuccess())
            return null;
        // A null or empty message falls back to the generic failure text, so code 2 with "" gives
        // LocationError(2, that text).
        return new LocationError(this.code, TextUtils.isEmpty(msg) ? "定位失败" : msg);
    }

    @Override
    public String getAdCode() {
        return isLocationSuccess() ? tencentLocation.getadCode() : null;
    }
}
