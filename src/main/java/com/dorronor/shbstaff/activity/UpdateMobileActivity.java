/*
 * Changes the staff user's mobile number through an SMS code. Typing an 11-character number
 * enables the verification button, and tapping that button starts a 60-second countdown and asks
 * magic/sendsms for a code. If the server asks for an image code, a message to mHandel opens a
 * picture-code popup whose entry is stored and sent with a repeated SMS request. The register
 * button posts the code and the number to staff/account/update_mobile, and on success the new
 * number goes back to the caller.
 */
package com.dorronor.shbstaff.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.ImageCodeUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateMobileActivity extends BaseActivity implements View.OnClickListener {
    ImageView titleBack;
    TextView titleName;
    TextView currentMobile;
    EditText updateUserPhone;
    TextView verification;
    EditText updateUserCode;
    TextView registerBtn;

    /**
     * Seconds left in the countdown. The timer thread reads it, while runnables on the UI thread
     * decrement it and reset it. The value 60 also tells the text watcher that no countdown has
     * started counting down.
     */
    int time = 60;
    /**
     * Null until the popup returns an image code. After that, every later SMS request from this
     * activity carries it.
     */
    private String ImageCodes;
    /**
     * Only what == 1 is handled, and it opens the image-code popup.
     */
    private Handler mHandel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showImagePupwindows();
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_update_mobile);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText(getString(R.string.手机号));
        // Appends the caller's "mobile" extra to the label, and string concatenation shows "null"
        // if that extra is absent.
        currentMobile.setText(getString(R.string.您当前手机号为)+getIntent().getStringExtra("mobile"));

        updateUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button is enabled only for an 11-character entry while time is still 60.
                // Editing the number during a countdown, for example at 45s, leaves the button
                // off.
                if (charSequence.toString().length() == 11 && time == 60) {
                    verification.setEnabled(true);
                    verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_ok_bg));
                } else {
                    verification.setEnabled(false);
                    verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_btn) {
            // Both values are trimmed but not checked here, so an empty code or number still goes
            // to the server, and its error message is shown.
            requestUpdateMobile("staff/account/update_mobile", updateUserCode.getText().toString().trim(), updateUserPhone.getText().toString().trim());
        } else if (id == com.yida.waimaistaff.R.id.title_back) {
            finish();
        } else if (id == R.id.verification) {
            // The countdown starts before the request, so the button stays locked for the full
            // period even when sending fails.
            startTimerTask();
            requestSendSms(updateUserPhone.getText().toString().trim());
        }
    }

    /**
     * 定时发送
     */
    private void startTimerTask() {
        // The button is disabled at once so that a second tap cannot start a parallel timer.
        verification.setEnabled(false);
        verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));
        Timer mTimer = new Timer();
        // Each tick posts the decrement to the UI thread, so from 60 the button reads 60s, 59s and
        // so on. A tick that finds time at or below zero posts the reset: the retry text, time
        // back to 60, and the button enabled again.
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        verification.setText(time-- + "s");
                    }
                });
                if (time <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            verification.setText(R.string.再次获取);
                            time = 60;
                            verification.setEnabled(true);
                            verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_ok_bg));
                        }
                    });
                    // Cancels the timer, so no further ticks run and its thread ends.
                    mTimer.cancel();
                }
            }
        };
        // With no initial delay the first label appears at once, and then one tick runs each
        // second.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * 获取验证码
     *
     * @param requestStr 手机号
     */
    private void requestSendSms(String requestStr) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", requestStr);
            // The image code is added only after the popup has supplied one, and the first request
            // carries the mobile number alone.
            if (ImageCodes != null) {
                jsonObject.put("img_code", ImageCodes);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        HttpUtils.requestData("magic/sendsms", jsonObject.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse staffResponse = response.body();
                    // With error "0", an sms_code of "1" means the server wants an image code, and
                    // the popup is opened through mHandel. Any other value means the SMS was sent.
                    if (staffResponse.error.equals("0")) {
                        if (response.body().data.sms_code.equals("1")) {
                            Message message = Message.obtain();
                            message.what = 1;
                            mHandel.sendMessage(message);
                        } else {
                            SnackUtils.show(verification, getString(R.string.验证码获取成功), verification);
                        }
                    } else {
                        // A non-zero error shows the server's message. A null body, or a null data
                        // or sms_code on success, throws into the catch, which shows a toast and
                        // writes the exception to a file.
                        SnackUtils.show(verification, response.body().message, verification);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // A network failure leaves the countdown running, so the user waits for it to end
                // before asking again.
                SnackUtils.show(verification, getString(R.string.网络出了点小问题), verification);
            }
        });
    }

    /**
     * 更改用户手机号
     *
     * @param url 接口地址
     * @param code 短信验证码
     * @param requestPhone 新手机号
     */
    private void requestUpdateMobile(String url, String code, final String requestPhone) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sms_code", code);
            jsonObject.put("mobile", requestPhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(url, jsonObject.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse staffResponse = response.body();
                    if (staffResponse.error.equals("0")) {
                        // The result carries type "phone" and the new number under "value", so the
                        // caller can tell which field changed and update it.
                        Intent intent = new Intent();
                        intent.putExtra("type", "phone");
                        intent.putExtra("value", requestPhone);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // A wrong SMS code or a rejected number shows the server's message, and
                        // the activity stays open.
                        SnackUtils.show(verification, staffResponse.message, verification);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(verification, getString(R.string.网络出了点小问题), verification);
            }
        });
    }

    /**
     * 显示图形验证码弹窗，输入后重新获取短信验证码
     */
    private void showImagePupwindows() {
        // Each confirmed popup entry overwrites ImageCodes and sends the SMS request again for the
        // number currently typed. The popup is anchored on the view whose id is layout.
        new ImageCodeUtils(this, new ImageCodeUtils.SandSmsCodeListener() {
            @Override
            public void SendSmsCode(String img_code) {
                ImageCodes = img_code;
                requestSendSms(updateUserPhone.getText().toString());
            }
        }).ShowImageCodePoouWindow(findViewById(R.id.layout));
    }
}
