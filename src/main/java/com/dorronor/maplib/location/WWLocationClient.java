package com.dorronor.maplib.location;

/**
 * Periodic location, whatever the map vendor.
 */
public interface WWLocationClient {
    void startLocation();

    void stopLocation();

    void setOnLocationChangeListener(WWLocationChangeListener changeListener);
}
