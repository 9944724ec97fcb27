// Stand-in for the JPush Android SDK (cn.jpush.android.api; not the real library): the push service is the
// host's, so stopPush only records, in the shared preferences "jpush", that push is stopped
// ("push_stopped" = true).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void stopPush(Context context) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putBoolean("push_stopped", true).apply();
    }
}
