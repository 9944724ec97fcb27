/*
 * Schedules one wake-up broadcast to AlarmReceive a minute after each start of the service, using
 * AlarmManager on the elapsed-realtime clock, so the alarm fires even if the device is asleep.
 */
package com.dorronor.shbstaff.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

/**
 * 定时唤醒服务，通过AlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
 * SystemClock.elapsedRealtime() + ONE_Miniute, pendingIntent)
 * 在一分钟后发广播给AlarmReceive。
 */
public class AlarmService extends Service {
	//AlarmManager定时广播一分钟时长
	private static final int ONE_Miniute = 60 * 1000;
	private static final int PENDING_REQUEST = 0;

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("AlarmService", "onStartCommand: ");
		Intent localIntent = new Intent(AlarmService.this, AlarmReceive.class);
		AlarmManager am = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
		// Elapsed realtime counts from boot and includes deep sleep, so changing the wall clock
		// does not move the trigger.
		long trigger = SystemClock.elapsedRealtime() + ONE_Miniute;
		PendingIntent pendingIntent = PendingIntent.getBroadcast(AlarmService.this,
				PENDING_REQUEST, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Request code 0 with FLAG_UPDATE_CURRENT gives an equal PendingIntent on every start, so
		// each call to set replaces the pending alarm rather than adding another.
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, trigger, pendingIntent);
		return super.onStartCommand(intent, flags, startId);
	}
}
