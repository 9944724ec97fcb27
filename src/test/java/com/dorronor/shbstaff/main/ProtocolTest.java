/*
 * Opens the protocol screen and waits for its text to arrive from the server. It then checks the
 * text contains the privacy-policy phrase. Clicking agree must store false for the first-launch
 * flag in Hawk, start the login screen and finish the protocol screen.
 */
package com.dorronor.shbstaff.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.NewLoginActivity;
import com.dorronor.shbstaff.activity.ProtocolActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The first launch shows the server's protocol text; agreeing is remembered and opens the login. */
public class ProtocolTest extends AppTestBase {

    @Test
    public void showsContentAndAgreeOpensLogin() {
        Activity activity = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        TextView content = activity.findViewById(R.id.tv_protocol_content);
        // The content loads asynchronously, so the wait ends at the first non-empty text.
        waitUntil(() -> content.getText().length() > 0);
        assertTrue(content.getText().toString().contains("隐私政策"));

        activity.findViewById(R.id.tv_agree).performClick();
        // The flag is read with a default of true, so this only passes if agreeing actually wrote
        // false.
        assertFalse(Hawk.get("is_first_enter", true));
        assertEquals(NewLoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
