/*
 * Exercises the rider's profile screens end to end: basic data with photo upload and name editing,
 * mobile change with SMS and image codes, the intro, and identity submission. Each case logs in,
 * builds the screen with the extras its caller would pass, and drives it by clicks and typed text.
 * It then reads the account back from the server through post, so the checks compare what the
 * server stores, not only what the screen shows. Results passed from one screen to another are
 * delivered by hand with receiveResult. shown idles the main looper and then searches the view
 * tree for a message.
 */
package com.dorronor.shbstaff.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.BaseDataActivity;
import com.dorronor.shbstaff.activity.SetIdentityActivity;
import com.dorronor.shbstaff.activity.UpdateIntroActivity;
import com.dorronor.shbstaff.activity.UpdateMobileActivity;
import com.dorronor.shbstaff.activity.UpdateNameActivity;
import com.dorronor.shbstaff.model.Data;
import com.dorronor.shbstaff.model.Global;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The rider's profile screens against the stand-in server. */
public class ProfileTest extends AppTestBase {

    @Test
    public void userDataShowsTheAccountAndUploadsAPickedPhoto() throws Exception {
        // loggedIn returns the account record, and its fields feed the extras the way the main
        // screen would send them.
        Data user = loggedIn();
        BaseDataActivity activity = Robolectric.buildActivity(BaseDataActivity.class, new Intent()
                .putExtra("face", user.face).putExtra("name", user.name).putExtra("mobile", user.mobile)
                .putExtra("verify", user.verify)).setup().get();
        assertEquals(user.name, text(activity, R.id.name));
        assertEquals(user.mobile, text(activity, R.id.phone));
        // Keeps the face value from before the upload, to compare with the server's value
        // afterwards.
        String face = user.face;

        // The permissions are granted before the head click, since the popup and picker are
        // expected to follow that click directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.set_head).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup button with the id woman starts the picker. Its intent is answered with
        // RESULT_OK and a file URI, as a picker would answer.
        pop.findViewById(R.id.woman).performClick();
        Intent pick = nextStarted(activity);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo())));
        waitUntil(() -> shown(activity, "上传成功"));
        // The upload counts only if the server's face value differs from the one before.
        assertNotEquals(face, account().get("face").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aNewNameIsSavedAndShownBack() throws Exception {
        Data user = loggedIn();
        BaseDataActivity base = Robolectric.buildActivity(BaseDataActivity.class, new Intent()
                .putExtra("name", user.name).putExtra("mobile", user.mobile).putExtra("verify", user.verify)).setup().get();
        base.findViewById(R.id.set_name).performClick();
        Intent open = nextStarted(base);
        UpdateNameActivity edit = Robolectric.buildActivity(UpdateNameActivity.class, open).setup().get();
        // Saving before typing anything must show no progress message and leave the server's name
        // unchanged.
        edit.findViewById(R.id.title_right).performClick();
        assertFalse(shown(edit, "正在更改…"));
        assertEquals(user.name, account().get("name").getAsString());
        ((EditText) edit.findViewById(R.id.set_name_et)).setText("王骑手");
        // Lets anything the text change posted on the main looper run before the save click.
        idle();
        edit.findViewById(R.id.title_right).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("王骑手", account().get("name").getAsString());
        // Robolectric does not route results between activities built separately, so the edit
        // screen's result is handed to the data screen here. The data screen then shows the new
        // name.
        shadowOf(base).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("王骑手", text(base, R.id.name));
    }

    @Test
    public void aNewMobileIsSavedWithTheSmsCodeAndAWrongCodeIsRefused() throws Exception {
        Data user = loggedIn();
        UpdateMobileActivity activity = Robolectric.buildActivity(UpdateMobileActivity.class,
                new Intent().putExtra("mobile", user.mobile)).setup().get();
        assertTrue(text(activity, R.id.current_mobile).endsWith(user.mobile));
        View code = activity.findViewById(R.id.verification);
        // The code button starts disabled and becomes enabled once the new number is typed, with
        // no looper idle in between. So the enabling happens synchronously on the text change.
        assertTrue(!code.isEnabled());
        ((EditText) activity.findViewById(R.id.update_user_phone)).setText("13700000000");
        assertTrue(code.isEnabled());
        code.performClick();
        // Waits both for the server to have issued a code for the number and for the success
        // message on screen.
        waitUntil(() -> server.lastSmsCode("13700000000") != null && shown(activity, "验证码获取成功"));
        ((EditText) activity.findViewById(R.id.update_user_code)).setText("wrong");
        idle();
        activity.findViewById(R.id.register_btn).performClick();
        // A wrong code is refused with a message, and the server still holds the old mobile.
        waitUntil(() -> shown(activity, "验证码错误"));
        assertEquals(user.mobile, account().get("mobile").getAsString());

        ((EditText) activity.findViewById(R.id.update_user_code)).setText(server.lastSmsCode("13700000000"));
        idle();
        // With the code the server issued, the change is accepted: the screen finishes and returns
        // the new number under the value extra.
        activity.findViewById(R.id.register_btn).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("13700000000", account().get("mobile").getAsString());
        assertEquals("13700000000", shadowOf(activity).getResultIntent().getStringExtra("value"));
    }

    @Test
    public void aSecondSmsRequestGoesThroughTheImageCode() throws Exception {
        Data user = loggedIn();
        // The first request goes straight through, and its code is kept to prove later that a
        // second code replaced it.
        UpdateMobileActivity first = askSmsCode(user);
        waitUntil(() -> shown(first, "验证码获取成功"));
        String sent = server.lastSmsCode("13700000000");

        // Back on the screen, the same number: the image code comes first.
        UpdateMobileActivity again = askSmsCode(user);
        // A second request for the same number must open the image-code popup instead of sending
        // an SMS at once. The wait ends as soon as a popup exists.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ImageView picture = pop.findViewById(R.id.image_code);
        // Waits for the picture to load, then checks that no new SMS has gone out yet.
        waitUntil(() -> picture.getDrawable() != null);
        assertEquals(sent, server.lastSmsCode("13700000000"));
        ((EditText) pop.findViewById(R.id.image_code_input)).setText(server.imageCode(user.token));
        // The server's image code for this token has just been typed, so confirming lets the SMS
        // request through, and the last code must now differ from the first one.
        pop.findViewById(R.id.image_code_ok).performClick();
        waitUntil(() -> shown(again, "验证码获取成功"));
        assertNotEquals(sent, server.lastSmsCode("13700000000"));
    }

    /**
     * Builds an update-mobile screen for the account, types the same new number every time and
     * clicks for a code. Callers wait for the outcome themselves.
     */
    private static UpdateMobileActivity askSmsCode(Data user) {
        UpdateMobileActivity activity = Robolectric.buildActivity(UpdateMobileActivity.class,
                new Intent().putExtra("mobile", user.mobile)).setup().get();
        ((EditText) activity.findViewById(R.id.update_user_phone)).setText("13700000000");
        activity.findViewById(R.id.verification).performClick();
        return activity;
    }

    @Test
    public void anIntroIsSavedAndAnEmptyOneRefused() throws Exception {
        loggedIn();
        // Sets the shared static intro to empty before the screen is built, so the first confirm
        // meets an empty value.
        Global.intro = "";
        UpdateIntroActivity activity = Robolectric.buildActivity(UpdateIntroActivity.class).setup().get();
        activity.findViewById(R.id.confirm_update).performClick();
        // The refusal is checked without waiting, so it must happen before any request is made.
        assertTrue(shown(activity, "个人简介不能为空"));
        ((EditText) activity.findViewById(R.id.intro)).setText("跑得快");
        idle();
        activity.findViewById(R.id.confirm_update).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("跑得快", account().get("intro").getAsString());
    }

    @Test
    public void identityIsSentWithNameNumberAndPhotoThenPending() throws Exception {
        Data user = loggedIn();
        SetIdentityActivity activity = Robolectric.buildActivity(SetIdentityActivity.class,
                new Intent().putExtra("verify", user.verify)).setup().get();
        ((EditText) activity.findViewById(R.id.true_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.user_card)).setText("340104199001015678");
        activity.findViewById(R.id.ok_btn).performClick();
        // With a name and number but no card photo yet, the screen refuses the submit.
        assertTrue(shown(activity, "请填写正确的信息"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Picking the card photo follows the same popup and picker path as the head photo, with
        // only the storage permissions granted.
        activity.findViewById(R.id.add_card).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.woman).performClick();
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo())));
        // Lets the handling of the picked photo settle on the main looper before submitting.
        idle();
        activity.findViewById(R.id.ok_btn).performClick();
        waitUntil(activity::isFinishing);
        // After the submit, the server holds the verify record at state 0 with the submitted name.
        JsonObject verify = account().getAsJsonObject("verify");
        assertEquals("0", verify.get("verify").getAsString());
        assertEquals("张三", verify.get("id_name").getAsString());
        // The name and number go to the server only, not to the log.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("340104199001015678")));

        // Rebuilds the account from the server's JSON with Gson, so the reopened screen gets the
        // verify object exactly as the server now holds it.
        Data again = new Gson().fromJson(account(), Data.class);
        SetIdentityActivity reopened = Robolectric.buildActivity(SetIdentityActivity.class,
                new Intent().putExtra("verify", again.verify)).setup().get();
        // In that state, the reopened screen shows the pending tip.
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.tip).getVisibility());
        assertEquals("审核中，请耐心等待哦", text(reopened, R.id.tip));
    }

    /** The rider's account as the server holds it now. */
    static JsonObject account() {
        // Each call asks the server again, so it reflects every change made before the call.
        return post("staff/account/index");
    }

    /** The data of the rider's call of the API, straight from the server. */
    static JsonObject post(String api) {
        // Sends a form POST with API and TOKEN fields to the server's single api.php endpoint.
        // Api.TOKEN is read at call time. The method returns the data member of the JSON reply.
        Request request = new Request.Builder().url(server.baseUrl() + "api.php").post(new FormBody.Builder()
                .add("API", api).add("TOKEN", com.dorronor.shbstaff.model.Api.TOKEN).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonObject("data");
        } catch (Exception e) {
            // I/O and parse failures are rethrown as AssertionError, so the calling test fails
            // without having to declare them. The try-with-resources closes the response either
            // way.
            throw new AssertionError(e);
        }
    }

    /** A small PNG on the device's storage, as the picker would return it. */
    static File photo() throws Exception {
        // Writes an 8 by 8 ARGB bitmap as a PNG into the app cache, overwriting the same file on
        // each call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // A failed compress shows up here rather than in a later upload.
        assertNotEquals(0, file.length());
        return file;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Whether a visible text on the screen (a snackbar's too) reads the message. */
    static boolean shown(Activity activity, String message) {
        // Idles the main looper first, so pending messages and snackbars are in the view tree
        // before the search.
        idle();
        return contains(activity.getWindow().getDecorView(), message);
    }

    /**
     * Depth-first search from the given view. It matches only a TextView whose whole text equals
     * the message, so a partial match does not count.
     */
    private static boolean contains(View view, String message) {
        if (view instanceof TextView && message.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), message)) return true;
            }
        }
        return false;
    }
}
