/*
 * Bridges the Tencent location SDK to the map SDK's LocationSource and to this class's own
 * LocationCallback. startLocation stores the callback and registers with the shared manager for
 * ten-second updates. Each successful fix is copied into an android.location.Location for the map
 * listener set by activate, cached as the last location, and passed to the callback. Failures
 * reach only the callback, with a null location. activate starts no updates itself, so the map
 * sees fixes only while a startLocation registration is active.
 */
package com.dorronor.tencent_map.utils;

import android.content.Context;
import android.location.Location;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;

public class TencentLocationHelper implements LocationSource, TencentLocationListener {


    /**
     * Null until the map calls activate; until then fixes go only to the callback.
     */
    private LocationSource.OnLocationChangedListener mOnLocationChangedListener;
    private LocationCallback mLocationCallback;
    /**
     * Last successful fix, updated by onLocationChanged and by getLastLocationLatLng.
     */
    private TencentLocation mLastLocation;

    private Context mContext;

    public TencentLocationHelper(Context context) {
        mContext = context;
    }

    /**
     * 定位结果回调，重写onLocationChanged后我们可以在其中获取定位信息并使用
     * 该方法为定位周期内回调
     *
     * @param location 定位结果。
     * @param error    错误码。
     * @param reason   错误描述。
     */
    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        //定位回调
        if (error == TencentLocation.ERROR_OK) {
            //定位成功回调信息,当error为0时返回
            Location mapLocation = new Location("TencentLocation");
            //设置精度
            mapLocation.setAccuracy(location.getAccuracy());
            //设置海拔
            mapLocation.setAltitude(location.getAltitude());
            //设置方向角
            mapLocation.setBearing(location.getBearing());
            //设置纬度
            mapLocation.setLatitude(location.getLatitude());
            //设置经度
            mapLocation.setLongitude(location.getLongitude());
            //设置速度,m/s
            mapLocation.setSpeed(location.getSpeed());
            //设置时间
            mapLocation.setTime(location.getTime());
            // The map listener gets the fix before it is cached and before the callback runs.
            if (mOnLocationChangedListener != null) mOnLocationChangedListener.onLocationChanged(mapLocation);

            // Only a successful fix replaces the cache, so a failure keeps the previous location.
            mLastLocation = location;
            if (mLocationCallback != null) mLocationCallback.onLocation(error, reason, location);
        } else {
            //定位失败回调信息,当error不为0时返回
            if (mLocationCallback != null) mLocationCallback.onLocation(error, reason, null);
        }
    }

    /**
     * 当发生与定位相关的状态变化时，会调用该接口
     *
     * @param name   发生状态变化的 provider
     * @param status 状态，1 表示该 provider 被启用
     * @param desc   状态描述
     */
    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        // Status 1 maps to enabled and any other value to disabled, so ("gps", 1, desc) gives
        // onStatus(true, "gps").
        if (mLocationCallback != null)
            mLocationCallback.onStatus((status == 1), name);
    }


    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Only stores the listener; updates begin with startLocation.
        mOnLocationChangedListener = listener;
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Does the same as stopLocation, so the callback also stops receiving results, not only
        // the map.
        TencentLocationManager.getInstance(mContext).removeUpdates(this);
    }


    public void startLocation(LocationCallback callback) {
        // Each call replaces the previous callback.
        mLocationCallback = callback;
        final TencentLocationRequest request = TencentLocationRequest.create();
        request.setRequestLevel(3);
        // 10000 ms, which is ten seconds between updates.
        request.setInterval(10000);
        TencentLocationManager.getInstance(mContext).requestLocationUpdates(request, this);
    }

    public void stopLocation() {
        TencentLocationManager.getInstance(mContext).removeUpdates(this);
    }

    public TencentLocation getLastLocationLatLng() {
        // Prefers the SDK's last known fix and caches it when present.
        TencentLocation location = TencentLocationManager.getInstance(mContext).getLastKnownLocation();
        if (location != null)
            mLastLocation = location;
        // Falls back to the cached fix, and is null if neither exists.
        return mLastLocation;
    }

    public TencentLocation getLastLocation() {
        // Unlike getLastLocationLatLng, it neither uses nor updates the cache, so it can return
        // null even after earlier fixes.
        return TencentLocationManager.getInstance(mContext).getLastKnownLocation();
    }


    public interface LocationCallback {
        /**
         * The error and reason come from the SDK unchanged, and location is null whenever error is
         * not ERROR_OK.
         */
        void onLocation(int error, String reason, TencentLocation location);

        void onStatus(boolean enabled, String provider);
    }
}
