// Stand-in for the AMap location SDK (com.amap.api.location; not the real library): locates through the
// platform's LocationManager (GPS provider, updates on the main looper at the option's interval) and
// hands each fix to the listener as an AMapLocation with error code 0, its address looked up with the
// platform Geocoder when the option asks for one. Missing location permission is reported as error 12,
// a mock fix while mock locations are off as error 15. With the cache on, the last known fix comes first.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(toAMapLocation(location));
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0,
                    locationListener, Looper.getMainLooper());
            started = true;
            Location last = option.isLocationCacheEnable()
                    ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            if (last != null) {
                deliverLater(toAMapLocation(last), true);
            }
        } catch (SecurityException e) {
            deliverLater(new AMapLocation(12, "缺少定位权限"), false);
        }
    }

    public void stopLocation() {
        if (!started) {
            return;
        }
        started = false;
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation toAMapLocation(Location location) {
        if (!option.isMockEnable() && location.isFromMockProvider()) {
            return new AMapLocation(15, "定位结果被模拟导致定位失败");
        }
        AMapLocation result = new AMapLocation(location);
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(
                        location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    result.address = orEmpty(address.getAddressLine(0));
                    result.street = orEmpty(address.getThoroughfare());
                    result.aoiName = orEmpty(address.getPremises());
                }
            } catch (IOException e) {
                // No address for this fix; the position stands.
            }
        }
        return result;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private void deliverLater(final AMapLocation location, final boolean onlyWhileStarted) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!onlyWhileStarted || started) {
                    deliver(location);
                }
            }
        });
    }

    private void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
