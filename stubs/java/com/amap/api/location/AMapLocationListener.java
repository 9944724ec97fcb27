// Stand-in for the AMap location SDK (com.amap.api.location; not the real library): receives the fixes
// (and failures) of an AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
