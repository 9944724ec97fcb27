/*
 * Launch screen. initData chooses the next activity: the protocol screen on first run without a
 * token, login on later runs without one, and main when a token exists. It starts an animation,
 * stores the WebView user agent, and schedules a 3-second timer that opens the chosen activity and
 * finishes the splash.
 */
package com.dorronor.shbstaff.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.widget.BaseApplication;
import com.orhanobut.hawk.Hawk;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {


    private ImageView splashImg;
    private boolean isFirstEnter;
    private Timer timer;
    private static final String TAG = "jyw";


    @Override
    public void initData() {
        super.initData();
        final Intent intent = new Intent();
        if (TextUtils.isEmpty(Api.TOKEN)) {
            // Hawk's default of true makes a missing key count as a first entry.
            isFirstEnter = Hawk.get("is_first_enter", true);
            if (isFirstEnter) {
                intent.setClass(this, ProtocolActivity.class);
            } else {
                intent.setClass(this, NewLoginActivity.class);
            }
        } else {
            intent.setClass(this, MainActivity.class);
        }
        // The timer is created here and cancelled in onDestroy, so onDestroy relies on initData
        // having run.
        timer = new Timer();
        // The task runs on the Timer's own background thread, not the UI thread. Leaving the
        // splash cancels it (onDestroy).
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startActivity(intent);
                finish();
            }
        },3000);
        splashImg = findViewById(R.id.splash_img);
        Animation repeatAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_launcher_anim);
        splashImg.startAnimation(repeatAnimation);
        // The suffix is appended with no separator, e.g. "...Safari/537.36com.dorronor.android".
        BaseApplication.useAgent = getUserAgent();

    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_splash);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    /**
     * Creates a throwaway WebView only to read its default user-agent string, then destroys it.
     * Because it builds a WebView, it must run on the UI thread.
     */
    public  String getUserAgent() {
        WebView webview = new WebView(this);
        WebSettings settings = webview.getSettings();
        String agent = settings.getUserAgentString();
        webview.destroy();
        return agent + "com.dorronor.android";
    }

}
