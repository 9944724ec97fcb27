/*
 * Checks the main screen after a stored login. The drawer must fill with the account's name,
 * phone, rank label and verified badge, and the assigned-orders banner must appear. Each menu row,
 * the account header, the badge and the history entry must start the expected screen with the
 * expected extras. Back must send the app home rather than finish the activity. A second case
 * plants a token the server rejects before the screen opens, then waits for the login screen to be
 * started and for the token to be cleared.
 */
package com.dorronor.shbstaff.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.BaseDataActivity;
import com.dorronor.shbstaff.activity.HistoryOrderActivity;
import com.dorronor.shbstaff.activity.MainActivity;
import com.dorronor.shbstaff.activity.MessageActivity;
import com.dorronor.shbstaff.activity.NewLoginActivity;
import com.dorronor.shbstaff.activity.SetIdentityActivity;
import com.dorronor.shbstaff.activity.SettingActivity;
import com.dorronor.shbstaff.activity.TongJiActivity;
import com.dorronor.shbstaff.activity.WhatSpeechActivity;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Verify;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The main screen with the account in the drawer, its entries, the banners, Back and "101". */
public class MainScreenTest extends AppTestBase {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the row at a given adapter position in the menu list and returns the intent that
     * click started. findViewHolderForAdapterPosition returns null for a row that has not been
     * laid out.
     */
    private static Intent clickRow(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.manager_list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextStarted(activity);
    }

    @Test
    public void drawerBannersAndEntries() throws Exception {
        loggedIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits on the name because the drawer fills from an asynchronous account load. The phone,
        // label and badge are read once it has arrived.
        waitUntil(() -> text(activity, R.id.user_name).equals("张骑手"));
        assertEquals("13800000000", text(activity, R.id.user_phone));
        assertEquals("金牌骑手", text(activity, R.id.tv_type));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.is_verify).getVisibility());

        // The seed dispatches one order to the demo rider: the assigned banner shows it.
        waitUntil(() -> activity.findViewById(R.id.tv_assigned).getVisibility() == View.VISIBLE);
        // The seeded single order is expected to appear as a 1 somewhere in the banner text.
        assertTrue(text(activity, R.id.tv_assigned).contains("1"));

        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // The loop above empties the queue of intents started during setup and loading, so each
        // clickRow reads only its own click's intent. Row 0 opens the web screen with a fixed
        // external page.
        Intent money = clickRow(activity, 0);
        assertEquals(WhatSpeechActivity.class.getName(), money.getComponent().getClassName());
        assertEquals("https://www.delivery.example/staff", money.getStringExtra("url"));
        // Row 4 opens the same web screen, but its page sits under the server's base URL, so the
        // expected value is built from server.baseUrl().
        assertEquals(server.baseUrl() + "page/rank", clickRow(activity, 4).getStringExtra("url"));
        assertEquals(MessageActivity.class.getName(), clickRow(activity, 1).getComponent().getClassName());
        assertEquals(TongJiActivity.class.getName(), clickRow(activity, 2).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), clickRow(activity, 3).getComponent().getClassName());

        activity.findViewById(R.id.user_layout).performClick();
        Intent user = nextStarted(activity);
        assertEquals(BaseDataActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("13800000000", user.getStringExtra("mobile"));
        // The verify extra travels as a Serializable Verify object, and its verify field reads 3
        // for the demo account.
        assertEquals("3", ((Verify) user.getSerializableExtra("verify")).verify);
        activity.findViewById(R.id.is_verify).performClick();
        assertEquals(SetIdentityActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        activity.findViewById(R.id.tv_history_order).performClick();
        assertEquals(HistoryOrderActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // Back is delivered straight to onKeyDown. The screen must start a home-category intent
        // and stay alive instead of finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(nextStarted(activity).hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void expiredTokenBringsLoginBack() throws Exception {
        loggedIn();
        // Overwriting the static Api.TOKEN after loggedIn makes the screen's first requests carry
        // a token the server refuses.
        Api.TOKEN = "expired";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each poll drains every started intent, because other screens or services may be started
        // first. Only an intent whose component is the login screen ends the wait, and implicit
        // intents without a component are skipped.
        waitUntil(() -> {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(NewLoginActivity.class.getName())) {
                    return true;
                }
            }
            return false;
        });
        // The refused token is reset to the empty string, not to null.
        assertEquals("", Api.TOKEN);
    }
}
