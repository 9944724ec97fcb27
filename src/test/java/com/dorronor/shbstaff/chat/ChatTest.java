/*
 * Exercises the order chat screen end to end against the in-process test server, with the rider
 * logged in. The first test fills the order's history, then sends a text, a quick phrase, an album
 * picture and a voice recording, checking each on screen and in the server's newest message. The
 * second binds the message service to a real instance, then opens a picture, calls support and
 * plays a voice message. It then injects a shop message that must arrive on the next service tick,
 * and checks that destroying the screen releases the player.
 */
package com.dorronor.shbstaff.chat;

import static com.dorronor.shbstaff.chat.ChatScreens.api;
import static com.dorronor.shbstaff.chat.ChatScreens.shown;
import static com.dorronor.shbstaff.chat.ChatScreens.texts;
import static com.dorronor.shbstaff.chat.ChatScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.ContactDialogueActivity;
import com.dorronor.shbstaff.service.MyMsgLooperService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ChatTest extends AppTestBase {

    @Test
    public void chatOfAnOrder() throws Exception {
        loggedIn();
        // Order 1009 holds 5 messages; 6 more make two pages of 10.
        for (int i = 1; i <= 6; i++) {
            // These go through the API directly, not through the screen, so they exist before the
            // screen opens.
            api(server, "staff/waimai/msg/sendtextmsg", "{\"order_id\":\"1009\",\"content\":\"消息" + i + "\"}");
        }
        ContactDialogueActivity chat = Robolectric.buildActivity(ContactDialogueActivity.class,
                ContactDialogueActivity.getIntent(RuntimeEnvironment.getApplication(), "1009")).setup().get();

        // The newest page: texts, a picture and a voice; the oldest message only after asking for history.
        waitUntil(() -> texts(chat).contains("骑手您好，餐已打包好") && texts(chat).contains("语音 1s"));
        // Only the seed picture is on the first page.
        assertEquals(1, shown(chat, R.id.iv_msg_photo).size());
        // 11 messages at 10 per page leave the oldest on the second page, which shows only after
        // asking for history.
        assertFalse(texts(chat).contains("请放在门口，谢谢"));
        chat.findViewById(R.id.tv_chat_history).performClick();
        waitUntil(() -> texts(chat).contains("请放在门口，谢谢"));

        // Send a text.
        EditText input = chat.findViewById(R.id.et_chat_input);
        input.setText("我到楼下了");
        chat.findViewById(R.id.tv_chat_send).performClick();
        // A cleared input together with the shown text marks the send as done.
        waitUntil(() -> input.length() == 0 && texts(chat).contains("我到楼下了"));
        // Confirms the server stored the text, not just the screen.
        assertEquals("我到楼下了", newestMessage().get("content").getAsString());

        // Add a quick phrase.
        chat.findViewById(R.id.tv_chat_more).performClick();
        chat.findViewById(R.id.tv_chat_quick).performClick();
        chat.findViewById(R.id.tv_chat_add_quick).performClick();
        // The add dialog is shown through the fragment manager, so the test waits for its tag
        // before typing into its view.
        waitUntil(() -> chat.getSupportFragmentManager().findFragmentByTag("add_quick_dialog") != null);
        DialogFragment add = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("add_quick_dialog");
        ((EditText) add.requireView().findViewById(R.id.et_quick_content)).setText("请开门");
        add.requireView().findViewById(R.id.tv_quick_confirm).performClick();
        RecyclerView phrases = chat.findViewById(R.id.rv_chat_quick);
        waitUntil(() -> {
            // The new phrase goes last. Scrolling there lets the list lay it out, since texts only
            // reads attached views.
            phrases.scrollToPosition(phrases.getAdapter().getItemCount() - 1);
            return texts(chat).contains("请开门");
        });

        // Send a picture from the album: first the permissions are asked for, then the picker opens.
        chat.findViewById(R.id.tv_chat_more).performClick();
        chat.findViewById(R.id.tv_chat_album).performClick();
        // The first album tap only opens an explanation dialog, and its button asks for the
        // permissions.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去授权").performClick();
        String[] asked = shadowOf(chat).getLastRequestedPermission().requestedPermissions;
        // Picking from the album must not ask for the camera.
        assertFalse(Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Granting and then idling lets the screen see the result, so the second tap opens the
        // picker.
        shadowOf(Looper.getMainLooper()).idle();
        chat.findViewById(R.id.tv_chat_album).performClick();
        // This is the picker intent, answered below with a freshly written 8×8 PNG.
        Intent pick = nextStarted(chat);
        File picture = new File(chat.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picture's file Uri to the screen as the picker's result.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The count is one seed picture plus the one just sent.
        waitUntil(() -> shown(chat, R.id.iv_msg_photo).size() == 2);
        assertEquals("img", newestMessage().get("type").getAsString());

        // A finished recording is sent as a voice message with its length.
        File recording = new File(chat.getCacheDir(), "rec.amr");
        try (FileOutputStream out = new FileOutputStream(recording)) {
            // Only the AMR header is written, which gives the recording a file to upload.
            out.write("#!AMR\n".getBytes());
        }
        // Calls the recorder's finish callback directly with 2500 ms. The label is expected to
        // read 2 s, so the fraction is dropped.
        chat.onRecFinished(recording.getPath(), 2500);
        waitUntil(() -> texts(chat).contains("语音 2s"));
        assertEquals("voice", newestMessage().get("type").getAsString());
    }

    @Test
    public void pictureVoiceServiceCallAndRefreshWhileBound() throws Exception {
        loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        // Registers media info for the seed voice URL, which the shadow player needs for that data
        // source: 1000 ms long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "uploads/seed-voice.wav"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        MyMsgLooperService service = Robolectric.buildService(MyMsgLooperService.class).create().get();
        // Binding to this component returns this instance's binder, so the screen and the test
        // share one service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyMsgLooperService.class), service.onBind(null));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects every player created, so the end can count them.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<ContactDialogueActivity> screen = Robolectric.buildActivity(ContactDialogueActivity.class,
                ContactDialogueActivity.getIntent(app, "1009")).setup();
        ContactDialogueActivity chat = screen.get();
        // Waits for the seed voice message and the order's shop and customer line.
        waitUntil(() -> texts(chat).contains("语音 1s") && texts(chat).contains("商家：家常菜馆(长江路店)　顾客：褚女士"));

        // Tapping the first picture shows the dialog fragment tagged see_photo.
        shown(chat, R.id.iv_msg_photo).get(0).performClick();
        waitUntil(() -> chat.getSupportFragmentManager().findFragmentByTag("see_photo") != null);

        chat.findViewById(R.id.tv_chat_kefu).performClick();
        // The label itself may not take clicks, so the loop below climbs to its first clickable
        // ancestor.
        View kefu = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "联系客服");
        while (!kefu.isClickable()) kefu = (View) kefu.getParent();
        kefu.performClick();
        // The support choice starts a dial intent for the support number.
        assertEquals("tel:4008001234", nextStarted(chat).getDataString());

        withText(chat, "语音 1s").performClick();
        waitUntil(() -> texts(chat).contains("播放中…"));
        // Advances the looper clock by the voice's 1000 ms, so playback completes and the label
        // returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> texts(chat).contains("语音 1s"));

        // What the shop writes shows up on the next tick of the service.
        Request say = new Request.Builder().url(server.baseUrl() + "say").post(new FormBody.Builder()
                .add("order_id", "1009").add("from", "shop").add("content", "餐已出，请尽快来取").build()).build();
        // The server's say endpoint adds a shop message to order 1009 from outside the app.
        new OkHttpClient().newCall(say).execute().close();
        // Advancing by the service's loop period triggers its next fetch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MyMsgLooperService.LOOP_MILLIS));
        waitUntil(() -> texts(chat).contains("餐已出，请尽快来取"));

        // Closing the chat releases its player.
        screen.destroy();
        // The whole screen created a single player, and destroying the screen ended it.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    /**
     * Takes the first item of page 1 with limit 1, which relies on the server listing the newest
     * message first.
     */
    private static JsonObject newestMessage() throws Exception {
        return api(server, "staff/waimai/msg/getmsgitems", "{\"order_id\":\"1009\",\"page\":1,\"limit\":1}")
                .getAsJsonArray("items").get(0).getAsJsonObject();
    }
}
