// Stand-in for the AMap map SDK (com.amap.api.maps.model; not the real library): a marker or location
// icon, either a bitmap rendered from a view or a drawable resource kept by its id (nothing draws here).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
