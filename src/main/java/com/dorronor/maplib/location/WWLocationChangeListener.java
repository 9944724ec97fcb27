package com.dorronor.maplib.location;

import com.dorronor.maplib.model.WWLocationInfo;

/**
 * Receives every fix of a WWLocationClient, failed ones too.
 */
public interface WWLocationChangeListener {
    void onLocationChange(WWLocationInfo locationInfo);
}
