package com.dorronor.shbstaff.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronor.shbstaff.model.Api;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/** What the chat tests read: the texts and pictures a screen shows, and the server's answers. */
final class ChatScreens {

    /** The texts of the shown TextViews under root, laid out on a tall screen. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (View v : shownViews(root)) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The shown views with the id. */
    static List<View> shown(Activity activity, int id) {
        List<View> out = new ArrayList<>();
        for (View v : shownViews(activity.getWindow().getDecorView())) if (v.getId() == id) out.add(v);
        return out;
    }

    /** The shown view whose text is the one given, or fails. */
    static View withText(View root, String text) {
        for (View v : shownViews(root)) if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        throw new AssertionError("no view shows " + text);
    }

    static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** A staff call as the app makes it, with the logged-in rider's token; the answer's data. */
    static JsonObject api(StubServer server, String api, String data) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "api.php").post(new FormBody.Builder()
                .add("API", api).add("TOKEN", Api.TOKEN).add("data", data).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject body = new Gson().fromJson(response.body().string(), JsonObject.class);
            if (!body.get("error").getAsString().equals("0")) throw new AssertionError(body.toString());
            return body.getAsJsonObject("data");
        }
    }

    private static List<View> shownViews(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        List<View> views = new ArrayList<>();
        collect(root, views);
        return views;
    }

    private static void collect(View view, List<View> views) {
        if (view.getVisibility() != View.VISIBLE) return;
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), views);
        }
    }

    private ChatScreens() {
    }
}
