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
import com.dorronor.shbstaff.model.Api;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Opens the detail screen of a seeded order as the logged-in rider, and reads or clicks it. */
abstract class DetailTestBase extends AppTestBase {

    OrderDetailActivity open(String orderId) throws Exception {
        loggedIn();
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.Companion.buildIntent(RuntimeEnvironment.getApplication(), orderId)).setup().get();
        waitUntil(() -> text(activity, R.id.tvOrderNum).equals(orderId));
        return activity;
    }

    /** A view of the order itself (the map panel has views with the same ids). */
    static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(R.id.nsvScroll).findViewById(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    static List<String> buttons(Activity activity) {
        List<String> texts = new ArrayList<>();
        ViewGroup container = activity.findViewById(R.id.llBtnContainer);
        for (int i = 0; i < container.getChildCount(); i++) {
            texts.add(((TextView) container.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    static void clickButton(Activity activity, String label) {
        ViewGroup container = activity.findViewById(R.id.llBtnContainer);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (((TextView) container.getChildAt(i)).getText().toString().startsWith(label)) {
                container.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + label + " in " + buttons(activity));
    }

    static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The order as the server holds it now. */
    static JsonObject serverOrder(String orderId) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "api.php").post(new FormBody.Builder()
                .add("API", "staff/order/detail").add("TOKEN", Api.TOKEN)
                .add("data", "{\"order_id\":\"" + orderId + "\"}").build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonObject("data");
        }
    }
}
