package com.dorronor.shbstaff.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.service.AlarmService;
import com.dorronor.shbstaff.service.RegisterService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Push (registration, notification) and the background services. */
public class PushAndServiceTest extends AppTestBase {

    @Test
    public void registrationIdReachesTheServer() throws Exception {
        loggedIn();
        Api.registrationID = "rid-42";
        Robolectric.buildService(RegisterService.class).create().startCommand(0, 1);
        waitUntil(() -> server.account("1").has("_register_id"));
        assertEquals("rid-42", server.account("1").get("_register_id").getAsString());
    }

    @Test
    public void alarmFiresAlarmReceiveWhichStartsTheAlarmServiceAgain() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
        AlarmManager am = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(SystemClock.elapsedRealtime() + 60_000, alarm.getTriggerAtMs());
        shadowOf(am).fireAlarm(alarm);
        waitUntil(() -> true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
    }
}
