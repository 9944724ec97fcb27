package com.dorronor.shbstaff.detail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.OrderDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Opens the detail of a seeded order as the logged-in rider, reads and clicks it. */
abstract class DetailTestBase extends AppTestBase {

    OrderDetailActivity open(String orderId) throws Exception {
        loggedIn();
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.Companion.buildIntent(RuntimeEnvironment.getApplication(), orderId)).setup().get();
        waitUntil(() -> text(activity, R.id.tvOrderNum).equals(orderId));
        return activity;
    }

    /** The map panel has views with the same ids. */
    static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(R.id.nsvScroll).findViewById(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    static List<String> buttons(Activity activity) {
        List<String> texts = new ArrayList<>();
        ViewGroup bar = activity.findViewById(R.id.llBtnContainer);
        for (int i = 0; i < bar.getChildCount(); i++) {
            texts.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    static void clickButton(Activity activity, String label) {
        ViewGroup bar = activity.findViewById(R.id.llBtnContainer);
        int i = 0;
        while (!buttons(activity).get(i).startsWith(label)) i++;
        bar.getChildAt(i).performClick();
        idle();
    }

    static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
