/*
 * Process-wide holders live in static fields that other code reads through static getters, so they
 * are shared by every screen and last as long as the process. onCreate must run Hawk.init before
 * the three Hawk.get reads, and getContext returns null until onCreate has stored the application
 * context. The cookie jar, media player and confirm dialog are created on first request; only the
 * cookie jar is guarded by a lock.
 */
package com.dorronor.shbstaff.widget;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;

import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Global;
import com.dorronor.shbstaff.utils.Utils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import org.simple.eventbus.EventBus;

/**
 * The application: keeps the application context and the process-wide state (user agent, cookies,
 * shared media player), initialises Hawk, restores the stored token and settings, and posts
 * "no_net" / "network_connected" when the connectivity changes.
 */
public class BaseApplication extends Application {

    public static Context context;
    public static String useAgent = "";
    public static String cookieStore = "";

    private static CookieJar cookieJar;
    private static MediaPlayer mediaPlayer;
    private static CallDialog confirmDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Hawk has to be built before the get calls below read from it; a missing key falls back
        // to an empty token and both switches off.
        Hawk.init(this).build();
        Api.TOKEN = Hawk.get("token", "");
        Global.vibrator = Hawk.get("vibrator", false);
        Global.speech = Hawk.get("speech", false);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each connectivity change posts the value true under one of two tags; subscribers
                // tell online from offline by the tag, not by the value.
                if (Utils.isHasNet(context)) {
                    EventBus.getDefault().post(true, "network_connected");
                } else {
                    EventBus.getDefault().post(true, "no_net");
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static Context getContext() {
        return context;
    }

    /**
     * One in-memory cookie jar shared by every OkHttp client of the app, keyed by host.
     */
    public static synchronized CookieJar getCookieJar() {
        // Being static synchronized, the lazy creation happens only once even if two threads ask
        // at the same time.
        if (cookieJar == null) {
            cookieJar = new CookieJar() {
                private final Map<String, List<Cookie>> cookies = new HashMap<>();

                @Override
                public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
                    List<Cookie> stored = cookies.get(url.host());
                    if (stored == null) {
                        stored = new ArrayList<>();
                        cookies.put(url.host(), stored);
                    }
                    for (Cookie cookie : list) {
                        for (int i = stored.size() - 1; i >= 0; i--) {
                            if (stored.get(i).name().equals(cookie.name())) {
                                stored.remove(i);
                            }
                        }
                        stored.add(cookie);
                    }
                }

                @Override
                public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                    // Returns a fresh list each time; expired cookies stay stored but are skipped,
                    // and matches(url) applies OkHttp's domain, path and secure checks. An unknown
                    // host yields an empty list.
                    List<Cookie> result = new ArrayList<>();
                    List<Cookie> stored = cookies.get(url.host());
                    if (stored != null) {
                        long now = System.currentTimeMillis();
                        for (Cookie cookie : stored) {
                            if (cookie.expiresAt() > now && cookie.matches(url)) {
                                result.add(cookie);
                            }
                        }
                    }
                    return result;
                }
            };
        }
        return cookieJar;
    }

    /**
     * The one media player that plays the push sounds.
     */
    public static MediaPlayer InitMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    /**
     * The shared confirm dialog, created on first use.
     */
    public static CallDialog InintConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new CallDialog(context);
        }
        return confirmDialog;
    }

    /**
     * Drops the shared dialog so the next InintConfirmDialog call builds a new one.
     */
    public static void IsNullInintConfirmDialog() {
        confirmDialog = null;
    }
}
