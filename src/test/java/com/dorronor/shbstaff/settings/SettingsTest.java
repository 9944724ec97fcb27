/*
 * Drives SettingActivity under Robolectric against the server reached through server.baseUrl(),
 * and checks each setting on screen and in the server's or the app's stored state. Every test
 * starts with open(), which calls loggedIn() and sets up MainActivity before the settings
 * activity. Tests then act through performClick and poll waitUntil for the answers that arrive
 * asynchronously. Snackbars, toasts, dialogs and started or stopped services are read through
 * Robolectric's shadows. error() posts to api.php directly with OkHttp, to see how the server
 * treats a token once the app has logged out.
 */
package com.dorronor.shbstaff.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.MainActivity;
import com.dorronor.shbstaff.activity.NewLoginActivity;
import com.dorronor.shbstaff.activity.SettingActivity;
import com.dorronor.shbstaff.activity.WhatSpeechActivity;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.service.RequestOrderService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The settings screen against the stand-in server, as the logged-in rider uses it. */
public class SettingsTest extends AppTestBase {

    /** The settings screen, opened from the main screen as the drawer does. */
    private SettingActivity open() throws Exception {
        loggedIn();
        // MainActivity is set up first, as the javadoc says the drawer opens this screen from it,
        // so the settings screen meets what the main screen leaves behind.
        Robolectric.buildActivity(MainActivity.class).setup();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each test starts only once the status label reads 工作, the working state that the remind
        // toggle then switches off.
        waitUntil(() -> text(activity, R.id.work_status).equals("工作"));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The condition is already true, so this adds only what waitUntil itself does before it
        // checks, giving the click's work a turn before the caller reads the views.
        waitUntil(() -> true);
    }

    private static String snack(Activity activity) {
        // snackbar_text is found only while a snackbar is shown; the empty string lets waitUntil
        // conditions compare with equals before one appears.
        View view = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /** The error code the server answers for the API called with this token. */
    private static String error(String api, String token) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "api.php")
                .post(new FormBody.Builder().add("API", api).add("TOKEN", token).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The reply is parsed as a JSON object and its error member returned as a string, such
            // as "101" for a token the server no longer accepts.
            return new Gson().fromJson(response.body().string(), JsonObject.class).get("error").getAsString();
        }
    }

    private static String status() {
        // Account "1" is the logged-in one: status "1" while working and "0" while resting, as the
        // two toggles show; after removal server.account("1") gives null.
        return server.account("1").get("status").getAsString();
    }

    @Test
    public void workAndRestChangeTheServersStatus() throws Exception {
        SettingActivity activity = open();
        assertEquals("V6.0", text(activity, R.id.version));
        assertTrue(((ToggleButton) activity.findViewById(R.id.remind)).isChecked());
        // The shadow application is taken before the clicks so that its queues of stopped and
        // started services can be read afterwards.
        ShadowApplication app = shadowOf(activity.getApplication());
        click(activity, R.id.remind);
        // The click answers asynchronously, so both the server's status and the snackbar are
        // polled rather than asserted at once.
        waitUntil(() -> status().equals("0") && snack(activity).equals("休息中"));
        assertEquals("休息", text(activity, R.id.work_status));
        assertEquals(RequestOrderService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        while (app.getNextStartedService() != null) ;
        click(activity, R.id.remind);
        waitUntil(() -> status().equals("1") && snack(activity).equals("开始工作"));
        assertEquals("工作", text(activity, R.id.work_status));
        assertEquals(RequestOrderService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void logoutAsksThenReturnsToTheLoginWithoutToken() throws Exception {
        SettingActivity activity = open();
        // Kept before logout, which empties Api.TOKEN, so the server can be asked afterwards
        // whether the old token still works.
        String token = Api.TOKEN;
        click(activity, R.id.exit_login);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tip_positive).performClick();
        waitUntil(() -> activity.isFinishing());
        assertEquals(NewLoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertNull(Hawk.get("token"));
        assertEquals("", Api.TOKEN);
        // The server rejects the old token with 101, so logout ended the session on the server as
        // well as locally.
        assertEquals("101", error("staff/account/index", token));
    }

    @Test
    public void accountRemovalAsksThenLogsOut() throws Exception {
        SettingActivity activity = open();
        click(activity, R.id.rl_remove);
        // Removal confirms through an AlertDialog, whereas logout uses a dialog whose confirm
        // button is tip_positive.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> server.account("1") == null && activity.isFinishing());
        assertEquals(NewLoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertNull(Hawk.get("token"));
    }

    @Test
    public void updateCheckOffersANewerVersionOnly() throws Exception {
        SettingActivity activity = open();
        click(activity, R.id.check_update);
        // String.valueOf turns a missing toast into "null", so the condition stays false instead
        // of throwing.
        waitUntil(() -> "当前已是最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // 10.0 is above the shown V6.0, so the second check must offer the update.
        server.setAppVersion("10.0");
        click(activity, R.id.check_update);
        // An earlier dialog may still be the latest one, so the wait is on the type of the newest
        // dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void vibrationNeedsRemindersVolumeIsStoredAndPagesOpenTheServersLinks() throws Exception {
        SettingActivity activity = open();
        click(activity, R.id.remind);
        waitUntil(() -> snack(activity).equals("休息中"));
        click(activity, R.id.vibrator);
        // With reminders off, switching vibration on is refused: the toggle ends unchecked and the
        // snackbar gives the reason.
        assertFalse(((ToggleButton) activity.findViewById(R.id.vibrator)).isChecked());
        waitUntil(() -> snack(activity).equals("都不提醒了为什么还要振动呢？"));

        SeekBar seekBar = activity.findViewById(R.id.setting_seekbar);
        seekBar.setProgress(3);
        // The volume is stored in Hawk as the raw progress, not as a percentage.
        assertEquals(3, (int) Hawk.get("volume", 0));
        // The label shows progress times the integer 100 / max, so a max of 10 would give 3 × 10 =
        // "30%".
        assertEquals(3 * (100 / seekBar.getMax()) + "%", text(activity, R.id.volume_num));
        seekBar.setProgress(seekBar.getMax());
        // At full progress the label reads exactly 100%, whatever rounding the integer division
        // causes at lower values.
        assertEquals("100%", text(activity, R.id.volume_num));

        // The pages open the links the app holds in Api, so the test waits until the privacy link
        // has been loaded before clicking.
        waitUntil(() -> Api.privacy_policy != null);
        click(activity, R.id.r_protocol);
        Intent intent = nextStarted(activity);
        assertEquals(WhatSpeechActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.baseUrl() + "page/protocol", intent.getStringExtra("url"));
        click(activity, R.id.r_yinsi);
        assertEquals(server.baseUrl() + "page/privacy_policy", nextStarted(activity).getStringExtra("url"));
    }
}
