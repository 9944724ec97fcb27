/*
 * Drives the push receivers and background services the way the system would. Broadcasts with the
 * push library's actions are sent to the app's package, and started service intents are taken from
 * the application shadow and run by hand. Effects are read from the server's account record, the
 * notification, media and speech shadows, and the EventBus. The test object subscribes to the
 * new_order tag for each test, so newOrders collects what the app posts there. The location case
 * advances the shadow clock before each simulated fix.
 */
package com.dorronor.shbstaff.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.model.Global;
import com.dorronor.shbstaff.service.AlarmService;
import com.dorronor.shbstaff.service.RegisterService;
import com.dorronor.shbstaff.service.RequestOrderService;
import com.dorronor.shbstaff.widget.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Push (registration, notification) and the background services, as the host runs them. */
public class PushAndServiceTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /** What the app posted on "new_order" (the order lists refresh on it). */
    private final List<String> newOrders = new ArrayList<>();

    /**
     * EventBus calls this for every post under the new_order tag while the test is registered, and
     * the payload is kept as given.
     */
    @Subscriber(tag = "new_order")
    private void onNewOrder(String dateline) {
        newOrders.add(dateline);
    }

    @Before
    public void listen() {
        // Registered before each test and unregistered after it, so a later test instance does not
        // collect posts meant for this one.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Limits the broadcast to the app's own package, so its receivers get the implicit intent.
     */
    private Intent push(String action) {
        return new Intent(action).setPackage(app.getPackageName());
    }

    @Test
    public void registrationBroadcastSendsTheIdToTheServer() throws Exception {
        loggedIn();
        // The registration broadcast must start the register service rather than upload the id
        // itself. The started intent is then read from the application shadow.
        app.sendBroadcast(push("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "rid-42"));
        waitUntil(() -> true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegisterService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services, so the service is built from the captured
        // intent and its command is run here.
        Robolectric.buildService(RegisterService.class, started).create().startCommand(0, 1);
        // The server keeps the registration id on account 1 under _register_id.
        waitUntil(() -> server.account("1").has("_register_id"));
        assertEquals("rid-42", server.account("1").get("_register_id").getAsString());
    }

    @Test
    public void notificationBroadcastShowsPlaysItsSoundSpeaksAndRefreshesTheLists() throws Exception {
        loggedIn();
        // Turns speech on through the shared static flag, so the alert is spoken as well.
        Global.speech = true;
        // Asset file descriptors become data sources keyed by their start offset, and every source
        // gets a 500 ms duration with no preparation delay. This lets the shadow player prepare
        // and play the asset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "催单")
                .putExtra("cn.jpush.android.ALERT", "顾客在催单了")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"cuiOrder\",\"order_id\":\"1001\"}"));
        // The receiver is expected to post 0 on new_order for this push. Waiting on it shows that
        // handling reached the list refresh.
        waitUntil(() -> newOrders.contains("0"));
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("催单", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("顾客在催单了", notification.extras.getString(Notification.EXTRA_TEXT));
        // InitMediaPlayer is expected to hand back the player the receiver used. That player must
        // be playing the asset whose start offset the transform above turned into its data source.
        MediaPlayer player = BaseApplication.InitMediaPlayer();
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource("asset@" + app.getAssets().openFd("cuiorder.mp3").getStartOffset()),
                shadowOf(player).getDataSource());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Speech runs asynchronously, so the wait polls the last engine instance for the alert
        // text.
        waitUntil(() -> "顾客在催单了".equals(shadowOf(tts).getLastSpokenText()));

        // The next push shuts that engine down and speaks on a new one.
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.ALERT", "订单已取消"));
        // The second push carries only an alert. The first engine must shut down, and the latest
        // instance must speak the new alert.
        waitUntil(() -> shadowOf(tts).isShutdown());
        waitUntil(() -> "订单已取消".equals(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()));
    }

    /** A GPS fix, half a minute after the one before (the client asks for one each 30 s). */
    private static Location fix(double lat, double lng) {
        // Moves the shadow clock on by 30 s before building the fix, and stamps the
        // elapsed-realtime nanos from the advanced clock, so each fix is 30 s newer than the last.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void orderServiceBeatsUploadsPositionsAfterTheFirstAndReportsNewOrders() throws Exception {
        loggedIn();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Sets the static isFirst flag before the service is created, since the service reads it.
        RequestOrderService.isFirst = true;
        ServiceController<RequestOrderService> controller = Robolectric.buildService(RequestOrderService.class).create();
        try {
            // Creating the service must put it in the foreground with the working notification.
            Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
            assertEquals("工作中", notification.extras.getString(Notification.EXTRA_TEXT));
            // A heartbeat is expected soon after creation, and the server records it as
            // _last_seen.
            waitUntil(() -> server.account("1").has("_last_seen"));

            LocationManager manager = app.getSystemService(LocationManager.class);
            // Two fixes 30 s apart. The wait ends only when the second fix's latitude, 31.85,
            // reaches the server, and the longitude must then match exactly.
            shadowOf(manager).simulateLocation(fix(31.70, 117.10));
            shadowOf(manager).simulateLocation(fix(31.85, 117.25));
            waitUntil(() -> server.account("1").get("_lat").getAsDouble() == 31.85);
            assertEquals(117.25, server.account("1").get("_lng").getAsDouble(), 0);

            // After the server gains an order, the next fix must lead to a new_order post and to a
            // broadcast with the app's new-order action.
            server.addNewOrder();
            shadowOf(manager).simulateLocation(fix(31.86, 117.26));
            waitUntil(() -> !newOrders.isEmpty());
            assertTrue(shadowOf(app).getBroadcastIntents().stream()
                    .anyMatch(intent -> "android.ijh.NEW_ORDER".equals(intent.getAction())));
        } finally {
            // Destroying the service in finally stops its work even when an assertion fails.
            controller.destroy();
        }
    }

    @Test
    public void alarmFiresAlarmReceiveWhichStartsTheAlarmServiceAgain() {
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
        AlarmManager manager = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(manager).peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // The alarm must be due 60 000 ms after the current elapsed time. This only matches
        // because the shadow clock has not moved since the service scheduled it.
        assertEquals(SystemClock.elapsedRealtime() + 60_000, alarm.getTriggerAtMs());
        // Firing sends the alarm's pending intent, and the receiver is then expected to start the
        // alarm service again.
        shadowOf(manager).fireAlarm(alarm);
        waitUntil(() -> true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
    }
}
