// Stand-in for the AMap map SDK (com.amap.api.maps.model; not the real library): a line on an AMap, made by
// AMap.addPolyline; remove() takes it off that map.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> map;

    public Polyline(PolylineOptions options, List<Polyline> map) {
        this.options = options;
        this.map = map;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public void remove() {
        map.remove(this);
    }
}
