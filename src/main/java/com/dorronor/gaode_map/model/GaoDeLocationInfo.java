/*
 * Wraps a Gaode AMapLocation behind the vendor-neutral WWLocationInfo. Each getter first checks
 * isLocationSuccess, so a failed fix gives 0 coordinates, an empty address and a null ad code
 * rather than whatever the SDK left in the object.
 */
package com.dorronor.gaode_map.model;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.dorronor.maplib.model.WWLocationInfo;

/**
 * 功能：高德定位结果(封装)。Error code 0 is a fix; anything else reads as a failure.
 */
public class GaoDeLocationInfo implements WWLocationInfo {

    private final AMapLocation location;

    public GaoDeLocationInfo(AMapLocation location) {
        this.location = location;
    }

    @Override
    public double getLatitude() {
        return isLocationSuccess() ? location.getLatitude() : 0;
    }

    @Override
    public double getLongitude() {
        return isLocationSuccess() ? location.getLongitude() : 0;
    }

    @Override
    public String getAddress() {
        return isLocationSuccess() ? location.getAddress() : "";
    }

    @Override
    public boolean isLocationSuccess() {
        return location.getErrorCode() == 0;
    }

    @Override
    public LocationError getErrorInfo() {
        if (isLocationSuccess()) {
            return null;
        }
        String info = location.getErrorInfo();
        // A failed fix with no SDK text still gets a description, so callers can show
        // getDescription without a null or empty check.
        return new LocationError(location.getErrorCode(), TextUtils.isEmpty(info) ? "定位失败" : info);
    }

    @Override
    public String getAdCode() {
        return isLocationSuccess() ? location.getAdCode() : null;
    }
}
