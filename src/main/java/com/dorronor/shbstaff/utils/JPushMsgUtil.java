/*
 * Makes sure the "push" channel exists on API 26 and later, then builds a high-priority
 * notification whose tap starts MainActivity in a new task. After posting it, the phone vibrates
 * for 300 ms if Global.vibrator is set.
 */
package com.dorronor.shbstaff.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.MainActivity;
import com.dorronor.shbstaff.model.Global;

/**
 * Posts a push message as a system notification (channel "push"); tapping it opens MainActivity.
 * Each message gets its own notification, and the phone vibrates when vibration is on.
 */
public class JPushMsgUtil {

    public static void showMsg(Context context, String title, String msg) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists only updates its name, so this can run for
            // every message.
            nm.createNotificationChannel(new NotificationChannel("push",
                    context.getString(R.string.settings_push_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent; the intent has no
        // extras, so every notification opens MainActivity the same way.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context, "push")
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setContentTitle(title)
                .setContentText(msg)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .build();
        // The id is the millisecond clock cast to int, so messages posted in different
        // milliseconds get different ids and none replaces an earlier one.
        nm.notify((int) System.currentTimeMillis(), notification);
        if (Global.vibrator) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
        }
    }
}
