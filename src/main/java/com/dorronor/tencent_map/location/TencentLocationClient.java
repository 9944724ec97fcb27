/*
 * Adapts the Tencent location SDK to the library's WWLocationClient interface. The constructor
 * records the privacy agreement, then obtains the manager and builds a request with a one-minute
 * interval. startLocation registers this object for updates, and if the request call returns 1 to
 * 3 it reports that failure to the listener at once. Each SDK callback is wrapped in a
 * TencentLocationInfo and passed to the listener set through setOnLocationChangeListener.
 * stopLocation unregisters and drops the manager and request, so a later start builds them again.
 */
package com.dorronor.tencent_map.location;

import android.content.Context;
import android.util.Log;

import com.dorronor.maplib.location.WWLocationChangeListener;
import com.dorronor.maplib.location.WWLocationClient;
import com.dorronor.tencent_map.model.TencentLocationInfo;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

public class TencentLocationClient implements WWLocationClient, TencentLocationListener {
    public static final String TAG = "TencentLocationClient";
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private WWLocationChangeListener listener;
    private final Context context;

    public TencentLocationClient(Context context) {
        this.context = context;
        // Runs before initLocation, so the agreement is already set when the manager is obtained.
        TencentLocationManager.setUserAgreePrivacy(true);
        initLocation(context);
    }

    /**
     * 初始化
     */
    private void initLocation(Context context) {
        //初始化
        locationManager = TencentLocationManager.getInstance(context);
        //设置坐标系为 gcj-02
        locationManager.setCoordinateType(1);
        locationRequest = TencentLocationRequest.create();
        // 60000 ms, which is one minute between updates.
        locationRequest.setInterval(60000);
    }

    @Override
    public void startLocation() {
        // stopLocation releases the manager; a start after it obtains it again.
        if (locationManager == null) {
            initLocation(context);
        }
        // The returned code decides whether an immediate failure is reported below.
        int error = locationManager.requestLocationUpdates(locationRequest, this);
        Log.e(TAG, "startLocation err: " + error);
        // Only codes 1 to 3 become a failure report; any other value, including 0, is only logged.
        if (error >= 1 && error <= 3) {
            String errorMessage = "";
            switch (error) {
                case 1:
                    errorMessage = "设备缺少使用腾讯定位服务需要的基本条件";
                    break;
                case 2:
                    errorMessage = "manifest 中配置的 key 不正确";
                    break;
                case 3:
                    errorMessage = "自动加载libtencentloc.so失败";
                    break;
            }
            // A listener set after startLocation misses this failure, so set it first.
            if (listener != null) {
                // The location is null, but the nonzero code makes every getter return its default
                // instead of reading it.
                TencentLocationInfo locationInfo = new TencentLocationInfo(error, errorMessage, null);
                listener.onLocationChange(locationInfo);
            }
        }
    }

    @Override
    public void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            // Clearing both fields makes the next startLocation rebuild them, and makes a second
            // stop do nothing.
            locationManager = null;
            locationRequest = null;
        }
    }

    @Override
    public void setOnLocationChangeListener(WWLocationChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        Log.e(TAG, "onLocationChanged err: "+i+" pS:"+s);
        if (listener != null) {
            //定位成功，这里返回0
            TencentLocationInfo locationInfo = new TencentLocationInfo(i, s, tencentLocation);
            listener.onLocationChange(locationInfo);
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {
        // Status changes are only logged and never reach the listener.
        Log.v(TAG, "onStatusUpdate: " + s + "===" + s1);
    }
}
