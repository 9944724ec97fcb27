package com.dorronor.shbstaff.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Special permission checks.
 */
public class PermissionsUtils {

    /**
     * Whether the app may draw over other apps (always true before API 23).
     */
    public static boolean canUseOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
