// Stand-in for the AMap location SDK (com.amap.api.location; not the real library): one fix of an
// AMapLocationClient, a platform Location plus the error code (0 = success) and the address found for it.
// A failure carries a non-zero error code and its description.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";
    String address = "";
    String street = "";
    String aoiName = "";

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getStreet() {
        return street;
    }

    public String getAoiName() {
        return aoiName;
    }

    /**
     * The platform's geocoder knows no administrative area codes, so this is always empty.
     */
    public String getAdCode() {
        return "";
    }
}
