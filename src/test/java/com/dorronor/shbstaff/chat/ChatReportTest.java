/*
 * Drives the report screen against the test server for order 1009 and two message ids. It waits
 * for the reason options to load, then checks that submitting with no content only shows a toast
 * and keeps the screen. Next it picks a reason, types content and submits. Finally it checks that
 * the screen finished, the success toast showed, and the server recorded the reason, content and
 * ids.
 */
package com.dorronor.shbstaff.chat;

import static com.dorronor.shbstaff.chat.ChatScreens.texts;
import static com.dorronor.shbstaff.chat.ChatScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.ChatReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class ChatReportTest extends AppTestBase {

    @Test
    public void reportWithReasonAndContent() throws Exception {
        loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatReportActivity.class)
                .putExtra("ORDER_ID", "1009")
                .putStringArrayListExtra("MESSAGE_IDS", new ArrayList<>(Arrays.asList("2003", "2005")));
        ChatReportActivity report = Robolectric.buildActivity(ChatReportActivity.class, intent).setup().get();
        // The reasons arrive over the network, so the looper runs until all four show.
        waitUntil(() -> texts(report).containsAll(Arrays.asList("辱骂骚扰", "虚假信息", "广告营销", "其他")));

        report.findViewById(R.id.tvReportSubmit).performClick();
        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());
        // A refused submit must leave the screen open.
        assertFalse(report.isFinishing());

        ((View) withText(report, "广告营销").getParent()).performClick();
        ((EditText) report.findViewById(R.id.etContent)).setText("一直发广告");
        report.findViewById(R.id.tvReportSubmit).performClick();
        waitUntil(report::isFinishing);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        // The ids come from the MESSAGE_IDS extra and are expected joined by a comma, in the order
        // given.
        assertTrue(server.reports().toString().contains("\"title\":\"广告营销\",\"content\":\"一直发广告\",\"msg_ids\":\"2003,2005\""));
    }
}
