// Stand-in for the AMap map SDK (com.amap.api.maps; not the real library): the map view. Nothing renders
// here, so the resume/pause/save calls have nothing to do; its AMap keeps the markers and lines, a click
// on the view is a click on the map, and onDestroy stops the map's own locating.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.click();
            }
        });
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }
}
