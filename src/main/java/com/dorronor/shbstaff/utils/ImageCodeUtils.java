/*
 * Inflates a popup holding the captcha image, an input and an OK button. The image loads when the
 * popup opens and again on every tap of it. On OK the trimmed code is passed to
 * SandSmsCodeListener after the popup closes. Each load builds a fresh URL from Api.BASE_URL and
 * the current TOKEN.
 */
package com.dorronor.shbstaff.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.net.ServerAddress;

/**
 * Image-captcha popup: shows the server's captcha image (magic/imgcode, tied to the TOKEN; a tap loads a new one),
 * and hands the typed code to the listener, which asks for the SMS code again with it.
 */
public class ImageCodeUtils {

    public interface SandSmsCodeListener {
        void SendSmsCode(String img_code);
    }

    private final Activity activity;
    private final SandSmsCodeListener listener;

    public ImageCodeUtils(Activity activity, SandSmsCodeListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void ShowImageCodePoouWindow(View anchor) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.image_code_pop, null);
        // The last argument makes the popup focusable, so the EditText can receive keyboard input.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transparent_bg));
        // With a background set and outside touches allowed, a tap outside closes the popup.
        popupWindow.setOutsideTouchable(true);
        final ImageView image = contentView.findViewById(R.id.image_code);
        final EditText input = contentView.findViewById(R.id.image_code_input);
        loadImage(image);
        image.setOnClickListener(v -> loadImage(image));
        contentView.findViewById(R.id.image_code_ok).setOnClickListener(v -> {
            String code = input.getText().toString().trim();
            // Empty or spaces-only input shows an error on the field and keeps the popup open; the
            // listener is not called.
            if (TextUtils.isEmpty(code)) {
                input.setError(activity.getString(R.string.profile_image_code));
                return;
            }
            popupWindow.dismiss();
            listener.SendSmsCode(code);
        });
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    private void loadImage(ImageView image) {
        // The t parameter changes every millisecond, so each URL is new and Glide never returns an
        // earlier captcha; the memory and disk caches are also turned off below.
        String url = ServerAddress.of(Api.BASE_URL) + "api.php?API=magic/imgcode&TOKEN=" + Api.TOKEN + "&t=" + System.currentTimeMillis();
        Glide.with(activity).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(image);
    }
}
