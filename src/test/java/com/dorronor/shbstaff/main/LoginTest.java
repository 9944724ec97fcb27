/*
 * Drives the login screen through Robolectric. Each case builds a fresh login activity, types a
 * mobile and a password, and clicks the login button. It then checks which screen was started,
 * which toast showed and what Hawk holds. A successful login must open the main screen and store
 * the account record plus a non-empty token equal to Api.TOKEN. A refused login must start nothing
 * and store no token.
 */
package com.dorronor.shbstaff.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.MainActivity;
import com.dorronor.shbstaff.activity.NewLoginActivity;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Data;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Login with mobile and password; refusals keep the screen, success stores token and account. */
public class LoginTest extends AppTestBase {

    private Activity login;

    /**
     * Builds a new activity on every call and replaces login, so later assertions only see the
     * screen from the latest submit. The click itself runs synchronously, and callers wait for any
     * reply that comes later.
     */
    private void submit(String mobile, String password) {
        login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void demoAccountLogsIn() {
        submit(MOBILE, PASSWORD);
        // Peeks rather than takes, so the started intent stays queued for nextStarted on the next
        // line.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(Api.TOKEN, Hawk.get("token"));
        assertFalse(Api.TOKEN.isEmpty());
        assertEquals("张骑手", Hawk.<Data>get("user").name);
    }

    @Test
    public void emptyFieldAndWrongPasswordAreRefused() {
        // The empty password is refused without any wait: the toast is read straight after the
        // click, so this refusal must not depend on a server reply.
        submit(MOBILE, "");
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // The second submit gets a fresh screen. The wrong password is only refused once the
        // server has answered, hence the wait, and no token may be stored.
        submit(MOBILE, "000000");
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(Hawk.get("token"));
    }
}
