// Stand-in for the AMap map SDK (com.amap.api.maps.model; not the real library): a marker on an AMap,
// made by AMap.addMarker(s); remove() takes it off that map.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final MarkerOptions options;
    private final List<Marker> map;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.options = options;
        this.map = map;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void remove() {
        map.remove(this);
    }
}
