// Stand-in for SettingsCompat (ezy.assist.compat; not the real library): whether the app may draw over
// other apps, as the platform reports it.
package ezy.assist.compat;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class SettingsCompat {
    public static boolean canDrawOverlays(Context context) {
        // Before Android 6.0 the permission is granted at install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }
}
