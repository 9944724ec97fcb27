package com.dorronor.maplib.map;

/**
 * Implemented by the activity that hosts a map fragment. The position is null before the first fix.
 */
public interface OnMapCallBackListener {
    void onMapClick();

    void onShowSelectMapDialog(Double latitude, Double longitude);
}
