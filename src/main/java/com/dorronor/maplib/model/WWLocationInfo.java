package com.dorronor.maplib.model;

/**
 * One fix of a WWLocationClient. On failure the position reads 0 and getErrorInfo says why; on
 * success getErrorInfo is null.
 */
public interface WWLocationInfo {
    double getLatitude();

    double getLongitude();

    String getAddress();

    boolean isLocationSuccess();

    LocationError getErrorInfo();

    String getAdCode();

    class LocationError {
        private final int errorCode;
        private final String description;

        public LocationError(int code, String description) {
            this.errorCode = code;
            this.description = description;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getDescription() {
            return description;
        }
    }
}
