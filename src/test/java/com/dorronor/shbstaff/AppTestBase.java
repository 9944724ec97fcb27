package com.dorronor.shbstaff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Data;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/**
 * Base of the app's tests: the stand-in server runs in-process on a free port, `staff.server` points the app at
 * it, and every test starts from the server's seed and an empty app state (not logged in, first launch).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String MOBILE = "13800000000";
    public static final String PASSWORD = "123456";
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        // ButterKnife lifts a click's debounce by a message on the main looper, and Robolectric drops that queue
        // between tests: a test ending right after such a click would leave the next tests' clicks ignored.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        // Likewise a snackbar still showing at a test's end would hold back the next tests' snackbars for good.
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("staff.server", server.baseUrl());
        }
        server.reset();
        Api.TOKEN = "";
    }

    /** Logs the demo rider in as the login screen does: token in Hawk and Api.TOKEN, the account in Hawk "user". */
    protected Data loggedIn() throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "api.php").post(new FormBody.Builder()
                .add("API", "staff/entry/login")
                .add("data", "{\"mobile\":\"" + MOBILE + "\",\"password\":\"" + PASSWORD + "\"}").build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject body = new Gson().fromJson(response.body().string(), JsonObject.class);
            Data data = new Gson().fromJson(body.get("data"), Data.class);
            Hawk.put("is_first_enter", false);
            Hawk.put("token", data.token);
            Hawk.put("user", data);
            Api.TOKEN = data.token;
            return data;
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), at most 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 10 s");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** The intent the activity started last, or fails. */
    protected static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        return intent;
    }
}
