package com.dorronor.map_proxy;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dorronor.gaode_map.fragment.GaodeMapFragment;
import com.dorronor.gaode_map.location.GaoDeLocationClient;
import com.dorronor.maplib.location.WWLocationClient;

/**
 * Picks the map vendor: the Gaode map and location client, a new one on each call.
 */
public class MapUtil {

    public static Fragment getMapFragment() {
        return new GaodeMapFragment();
    }

    public static WWLocationClient getLocationClient(Context context) {
        return new GaoDeLocationClient(context);
    }
}
