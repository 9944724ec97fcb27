/*
 * Wraps the AMap location client behind the WWLocationClient interface and sets it up for repeated
 * high-accuracy positioning with addresses. Start and stop pass straight through to the AMap
 * client. Each fix arrives in onLocationChanged, which wraps it as a GaoDeLocationInfo for
 * whichever listener is currently set.
 */
package com.dorronor.gaode_map.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dorronor.gaode_map.model.GaoDeLocationInfo;
import com.dorronor.maplib.location.WWLocationChangeListener;
import com.dorronor.maplib.location.WWLocationClient;

/**
 * 功能：实现高德的位置回调(封装)
 */
public class GaoDeLocationClient implements WWLocationClient, AMapLocationListener {

    public static final String TAG = "GaoDeLocationClient";
    private final AMapLocationClient mLocationClient;
    private WWLocationChangeListener listener;

    public GaoDeLocationClient(Context context) {
        mLocationClient = new AMapLocationClient(context);
        // Registering this object routes every AMap fix to onLocationChanged below.
        mLocationClient.setLocationListener(this);
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setNeedAddress(true);
        mOption.setMockEnable(true);
        // Times are in milliseconds: a 20 s network timeout and a 30 s interval between fixes.
        mOption.setHttpTimeOut(20000);
        mOption.setInterval(30000); //30s
        mOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mOption);
    }

    @Override
    public void startLocation() {
        mLocationClient.startLocation();
    }

    @Override
    public void stopLocation() {
        mLocationClient.stopLocation();
    }

    @Override
    public void setOnLocationChangeListener(WWLocationChangeListener changeListener) {
        this.listener = changeListener;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Runs for every callback, even successful ones, at error level.
        Log.e(TAG, "onLocationChanged: "+aMapLocation.getErrorCode() );

        // Fixes that arrive before a listener is set are dropped.
        if (null != listener) {
            // Failed fixes are wrapped and passed on too; there is no error filtering here.
            GaoDeLocationInfo gaoDeLocationInfo = new GaoDeLocationInfo(aMapLocation);
            listener.onLocationChange(gaoDeLocationInfo);
        }
    }
}
