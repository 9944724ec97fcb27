package com.dorronor.shbstaff.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.activity.MainActivity;
import com.dorronor.shbstaff.activity.NewLoginActivity;
import com.dorronor.shbstaff.activity.ProtocolActivity;
import com.dorronor.shbstaff.activity.SplashActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 1: the splash waits, then opens the protocol, the login or the main screen. */
public class StartTest extends AppTestBase {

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
    public void laterLaunchWithoutTokenOpensLogin() {
        Hawk.put("is_first_enter", false);
        assertEquals(NewLoginActivity.class.getName(), after3s());
    }

    @Test
    public void storedTokenOpensMainScreen() throws Exception {
        loggedIn();
        assertEquals(MainActivity.class.getName(), after3s());
    }
}
