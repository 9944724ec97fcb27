/*
 * Handles the login form. onClick trims the mobile but not the password, rejects an empty field
 * with a toast, and sends both as JSON through HttpUtils.httpRequest. The button is disabled for
 * the whole request and re-enabled in both callbacks, so one tap sends one request. On success
 * this activity finishes, so going back from MainActivity does not return to the login.
 */
package com.dorronor.shbstaff.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login with mobile and password ("staff/entry/login"). Success stores the token (Hawk "token" and
 * Api.TOKEN) and the account (Hawk "user") and opens MainActivity; otherwise the screen stays.
 */
public class NewLoginActivity extends BaseActivity implements View.OnClickListener {

    EditText etMobile;
    EditText etPassword;

    @Override
    public void initView() {
        setContentView(R.layout.activity_new_login);
        etMobile = findViewById(R.id.et_mobile);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.bt_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String mobile = etMobile.getText().toString().trim();
        String password = etPassword.getText().toString();
        // Checked after trimming, so a mobile of only spaces counts as empty, while a password of
        // only spaces does not.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
            ToastUtil.show(this, getString(R.string.请输入手机号和密码));
            return;
        }
        JSONObject param = new JSONObject();
        try {
            param.put("mobile", mobile);
            param.put("password", password);
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number, and neither can happen with
            // two string values, so this catch does not fire.
            e.printStackTrace();
        }
        v.setEnabled(false);
        HttpUtils.httpRequest("staff/entry/login", param.toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse staffResponse) {
                v.setEnabled(true);
                Hawk.put("token", staffResponse.data.token);
                // Both stores are written before MainActivity starts, so anything it reads at
                // startup already sees the new token.
                Api.TOKEN = staffResponse.data.token;
                Hawk.put("user", staffResponse.data);
                startActivity(new Intent(NewLoginActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                v.setEnabled(true);
                // HttpUtils already shows the server's refusal (-220) and the missing network (-1).
                if (errorCode != -220 && errorCode != -1) {
                    ToastUtil.show(NewLoginActivity.this, getString(R.string.网络出了点小问题));
                }
            }
        });
    }
}
