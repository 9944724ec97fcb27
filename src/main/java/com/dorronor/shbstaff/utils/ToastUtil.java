/*
 * Both overloads end in show(Context, String), which drops a null context or empty text and
 * otherwise makes the Toast on the main looper.
 */
package com.dorronor.shbstaff.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread whichever thread asks. An empty message shows nothing.
 */
public class ToastUtil {

    public static void show(final Context context, final String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // A Toast needs a looper thread to show, so a call from a background thread is posted to
        // the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        // A resource string that is empty shows nothing, like empty text.
        show(context, context.getString(resId));
    }
}
