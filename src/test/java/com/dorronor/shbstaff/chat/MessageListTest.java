/*
 * Opens the message list as a logged-in rider, waits for two conversation previews, and clicks the
 * view holding one of them. The intent that click starts must target ContactDialogueActivity, and
 * building that activity from the same intent shows the conversation's messages.
 */
package com.dorronor.shbstaff.chat;

import static com.dorronor.shbstaff.chat.ChatScreens.texts;
import static com.dorronor.shbstaff.chat.ChatScreens.withText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.activity.ContactDialogueActivity;
import com.dorronor.shbstaff.activity.MessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageListTest extends AppTestBase {

    @Test
    public void aConversationOpensItsChat() throws Exception {
        loggedIn();
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitUntil(() -> texts(list).contains("骑手您好，餐已打包好") && texts(list).contains("好的，马上到"));

        ((View) withText(list, "骑手您好，餐已打包好").getParent()).performClick();
        Intent open = nextStarted(list);
        assertEquals(ContactDialogueActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric does not launch started activities, so the chat screen is built from the
        // captured intent and gets whatever extras the list put in it.
        ContactDialogueActivity chat = Robolectric.buildActivity(ContactDialogueActivity.class, open).setup().get();
        waitUntil(() -> texts(chat).contains("请放在门口，谢谢"));
    }
}
