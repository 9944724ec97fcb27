/*
 * Checks where the splash screen sends the user, based on what is stored. Nothing stored opens the
 * protocol screen, a false first-launch flag opens login, and a stored login opens the main
 * screen. after3s builds a splash, waits until it has started something and returns that target's
 * class name. One case tears the splash down early and expects nothing to be started.
 */
package com.dorronor.shbstaff.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.activity.MainActivity;
import com.dorronor.shbstaff.activity.NewLoginActivity;
import com.dorronor.shbstaff.activity.ProtocolActivity;
import com.dorronor.shbstaff.activity.SplashActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The splash waits, then opens the protocol, the login or the main screen. */
public class StartTest extends AppTestBase {

    /**
     * Peeks first, so the intent is still queued when nextStarted reads it on the next line.
     */
    private static String after3s() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return nextStarted(splash).getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensProtocol() {
        assertEquals(ProtocolActivity.class.getName(), after3s());
    }

    @Test
    public void leavingTheSplashOpensNothing() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().stop().destroy();
        // Real time is allowed to pass and the main looper is then idled, so any delayed start
        // that had been posted would run now. The assertion therefore only passes if leaving the
        // splash stops the pending start.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }

    @Test
    public void laterLaunchWithoutTokenOpensLogin() {
        // Marks the protocol as agreed but stores no token, which must steer the splash to login.
        Hawk.put("is_first_enter", false);
        assertEquals(NewLoginActivity.class.getName(), after3s());
    }

    @Test
    public void storedTokenOpensMainScreen() throws Exception {
        // loggedIn stores a login, and with it the splash must go straight to the main screen.
        loggedIn();
        assertEquals(MainActivity.class.getName(), after3s());
    }
}
