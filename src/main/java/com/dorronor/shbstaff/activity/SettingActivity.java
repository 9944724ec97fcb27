/*
 * Runs the staff settings screen: the working/resting switch with its vibration option, speech
 * announcements, playback volume, version display, update check, protocol and privacy pages,
 * customer-service dialling, logout and account removal. initView inflates and binds the views and
 * copies protocol links from a view model into Api's static fields; initData then fills the views,
 * restores stored settings and starts the account request. Every bound click arrives in onClick,
 * which persists choices through Hawk and Global and sends server requests. Enabling speech runs a
 * text-to-speech data check that finishes in onActivityResult, and both logout and account removal
 * end in loginOut, which clears the stored session.
 */
package com.dorronor.shbstaff.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.model.ActivityCollector;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Data;
import com.dorronor.shbstaff.model.Global;
import com.dorronor.shbstaff.model.MyProtocolViewModel;
import com.dorronor.shbstaff.model.ProtocolModel;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.CustomeroadingIndicatorDialog;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.dorronor.shbstaff.widget.DownloadTTSDialog;
import com.dorronor.shbstaff.widget.ExitTipDialog;
import com.orhanobut.hawk.Hawk;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    // 以下控件由 SettingActivity$$ViewBinder 绑定
    ImageView titleBack;
    TextView titleName;
    ToggleButton remind;
    ToggleButton vibrator;
    RelativeLayout warningLayout;
    RelativeLayout checkUpdate;
    TextView exitLogin;
    SeekBar settingSeekbar;
    TextView volumeNum;
    TextView version;
    TextView workStatus;
    ToggleButton speech;
    TextView whatSpeech;
    RelativeLayout rProtocol;
    RelativeLayout rYinsi;

    private static final String TAG = "SettingActivity";
    TextToSpeech tts;
    /**
     * Request code that links the activity started by checkTts to the branch in onActivityResult.
     */
    private static final int CHECK_CODE = 0x1;
    /**
     * Account data from the last successful requestAccount response; it stays null until then,
     * which the rl_service click checks before dialling.
     */
    Data data;
    ProgressDialog downloadDialog;
    RelativeLayout.LayoutParams paramsStrength;
    DisplayMetrics displayMetrics;
    int width;
    int streamMaxVolume;
    /**
     * Whole percent shown per volume step, 100 / streamMaxVolume; with a maximum of 15 each step
     * shows 6%.
     */
    int percentPerStep;
    /**
     * Pixels the percentage label moves left per volume step so it follows the seek bar thumb.
     */
    int marginPerStep;

    @Override
    public void initView() {
        setContentView(R.layout.activity_setting);
        // Fills the fields declared above through the binder; nothing may touch them before this
        // call.
        ButterKnife.bind(this);
        MyProtocolViewModel protocolViewModel = ViewModelProviders.of(this).get(MyProtocolViewModel.class);
        // Observed with this activity as lifecycle owner, so updates stop once it is destroyed;
        // each update overwrites the static Api links that the protocol and privacy clicks read.
        protocolViewModel.getContent().observe(this, new Observer<ProtocolModel>() {
            @Override
            public void onChanged(ProtocolModel model) {
                // An exception is only printed, and links already assigned before it stay in
                // place.
                try {
                    Log.d(TAG, "initData: " + "数据发生变化了... " + model.getPrivacy_protocol());
                    Api.privacy_protocol = model.getPrivacy_protocol();
                    Api.privacy_policy = model.getPrivacy_policy();
                    Api.protocol = model.getProtocol();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Reads fields bound in initView, so it relies on initView having run first.
        super.initData();
        titleName.setText(R.string.设置);
        // Asynchronous: remind and workStatus are set only when the response arrives.
        requestAccount();

        version.setText("V" + Utils.getVersion());
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setTitle(R.string.正在下载);

        whatSpeech.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        if (Global.vibrator) {
            vibrator.setChecked(true);
        } else {
            vibrator.setChecked(false);
        }
        // remind still holds its layout state here because the account response has not arrived
        // yet; unchecking vibration keeps it from showing as on while reminders are off.
        if (!remind.isChecked()) {
            vibrator.setChecked(false);
        }
        if (Global.speech) {
            speech.setChecked(true);
        } else {
            speech.setChecked(false);
        }
        //下面是设置音量控制
        paramsStrength = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        displayMetrics = getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        streamMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Usable width split into one slice per volume step; for example, a 1080 px screen, 51 dp
        // converting to 153 px and a maximum of 15 give (1080 - 153) / 15 = 61 px per step.
        marginPerStep = (width - Utils.dipToPx(this, 51)) / streamMaxVolume;
        settingSeekbar.setMax(streamMaxVolume);
        // Hawk returns the default when nothing was saved, so a first run starts at half the
        // maximum, for example 15 / 2 = 7.
        settingSeekbar.setProgress(Hawk.get("volume", streamMaxVolume / 2));
        // The stream is set directly because the change listener is not attached yet, so
        // setProgress above does not reach it; flag 0 shows no system volume UI.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, Hawk.get("volume", streamMaxVolume / 2), 0);
        paramsStrength.leftMargin = settingSeekbar.getProgress() * marginPerStep;
        volumeNum.setLayoutParams(paramsStrength);
        percentPerStep = 100 / streamMaxVolume;
        // The top step is labelled 100% explicitly because integer division drops the remainder:
        // with 15 steps, 15 × 6 would read 90%.
        if (settingSeekbar.getProgress() == settingSeekbar.getMax()) {
            volumeNum.setText("100%");
        } else {
            volumeNum.setText((settingSeekbar.getProgress() * percentPerStep) + "%");
        }
        volumeNum.setLayoutParams(paramsStrength);
        // Each change saves the level, applies it to the music stream and moves and relabels the
        // percentage, keeping the stored value, the stream and the label in step.
        settingSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Hawk.put("volume", progress);
                am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                paramsStrength.leftMargin = progress * marginPerStep;
                percentPerStep = 100 / streamMaxVolume;
                volumeNum.setLayoutParams(paramsStrength);
                if (progress == seekBar.getMax()) {
                    volumeNum.setText("100%");
                } else {
                    volumeNum.setText((progress * percentPerStep) + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        //上面是设置音量控制
    }

    private void requestAccount() {
        CustomeroadingIndicatorDialog.showProgressDialog(this);
        // Sent with an empty parameter string; the response body carries the account data used
        // here and by the service-phone click.
        Call<StaffResponse> call = HttpUtils.requestData("staff/account/index", "");
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse staffResponse = response.body();
                    // error "0" marks success, and other values leave the views unchanged; a null
                    // body or missing field throws and lands in the catch.
                    if (staffResponse.error.equals("0")) {
                        data = staffResponse.data;
                        // status "1" means working; setChecked does not fire onClick, so restoring
                        // the toggle here sends no set_status request.
                        if (data.status.equals("1")) {
                            remind.setChecked(true);
                            workStatus.setText(R.string.工作);
                        } else {
                            remind.setChecked(false);
                            workStatus.setText(R.string.休息);
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                } finally {
                    // Runs on every response path, including the error branch; onFailure dismisses
                    // the dialog for network errors.
                    CustomeroadingIndicatorDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                CustomeroadingIndicatorDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the voice-data check started by checkTts is handled here.
        if (requestCode == CHECK_CODE) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // 语音数据检查通过
                int result = tts.setLanguage(Locale.CHINA);
                // If Chinese voices are missing or unsupported, a device with either known engine
                // package goes to accessibility settings with a hint, otherwise a download dialog
                // opens; in both cases the toggle is unchecked and nothing is saved.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    // 检查语音包或者超出范围
                    if (isTTSApp()) {
                        startActivity(new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS));
                        Toast.makeText(this, R.string.文字转语音, Toast.LENGTH_LONG).show();
                    } else {
                        DownloadTTSDialog dialog = new DownloadTTSDialog(this);
                        dialog.show();
                    }
                    speech.setChecked(false);
                } else {
                    // Only this path turns speech on in Global and persists it.
                    speech.setChecked(true);
                    Global.speech = true;
                    Hawk.put("speech", true);
                }
            } else {
                // 检查失败，进入下载界面去下载
                speech.setChecked(false);
                // Implicit intent that lets the installed engine offer its voice-data installer.
                Intent download = new Intent();
                download.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(download);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The case is chosen by view id; rl_remove and rl_service have no fields here but are
        // wired by the binder too.
        switch (view.getId()) {
            case R.id.r_protocol:
                intent.setClass(this,WhatSpeechActivity.class);
                intent.putExtra("url",Api.protocol);
                startActivity(intent);
                break;
            case R.id.r_yinsi:
                intent.setClass(this,WhatSpeechActivity.class);
                intent.putExtra("url",Api.privacy_policy);
                startActivity(intent);
                break;
            // title_back's id comes from the other R class, the same one the binder used to look
            // it up.
            case com.yida.waimaistaff.R.id.title_back:
                finish();
                break;
            case R.id.remind:
                // isChecked already reflects the toggled state when onClick runs, so checked means
                // the user just switched to working.
                if (remind.isChecked()) {
                    Hawk.put("remind", true);
                    workStatus.setText(R.string.工作);
                    // Posted under the request_new_order tag; the boolean tells subscribers
                    // whether reminders are now on.
                    EventBus.getDefault().post(true, "request_new_order");
                    requestWorkStatus("staff/account/set_status", 1);
                } else {
                    Hawk.put("remind", false);
                    workStatus.setText(R.string.休息);
                    // Turning reminders off also clears vibration in the toggle, storage and
                    // Global, so vibration stays tied to reminders.
                    if (vibrator.isChecked()) {
                        vibrator.setChecked(false);
                        Hawk.put("vibrator", false);
                        Global.vibrator = false;
                    }
                    EventBus.getDefault().post(false, "request_new_order");
                    requestWorkStatus("staff/account/set_status", 0);
                }
                break;
            case R.id.vibrator:
                if (remind.isChecked()) {
                    if (vibrator.isChecked()) {
                        Hawk.put("vibrator", true);
                        Global.vibrator = true;
                    } else {
                        Hawk.put("vibrator", false);
                        Global.vibrator = false;
                    }
                } else {
                    // Vibration cannot be switched on while reminders are off: the toggle is
                    // reverted and a snackbar explains why.
                    vibrator.setChecked(false);
                    Global.vibrator = false;
                    SnackUtils.show(remind, getString(R.string.都不提醒了为什么还要振动呢), null);
                }
                break;
            case R.id.check_update:
                // Delegates to MainActivity's static instance, passing this activity and true.
                MainActivity.instance.upData(this, true);
                break;
            case R.id.exit_login:
                // Logout starts only from the dialog's positive button; the negative callback is
                // empty.
                ExitTipDialog exitTip = new ExitTipDialog(this, new ExitTipDialog.setTipDialogCilck() {
                    @Override
                    public void setPositiveListener() {
                        requestLoginOut();
                    }

                    @Override
                    public void setNegativeListener() {
                    }
                });
                exitTip.show();
                break;
            case R.id.rl_service:
                // Dials only after requestAccount has filled data with a non-empty phone number;
                // before that the click does nothing.
                if (data != null && !TextUtils.isEmpty(data.kefu_phone)) {
                    Utils.dialPhone(SettingActivity.this, data.kefu_phone);
                }
                break;
            case R.id.speech:
                // Enabling shuts down any earlier engine and creates a new one; only a successful
                // init goes on to checkTts, and speech is switched on later in onActivityResult.
                if (speech.isChecked()) {
                    if (tts != null) {
                        tts.shutdown();
                    }
                    tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                checkTts();
                            }
                        }
                    });
                } else {
                    // Disabling needs no engine check and is stored at once.
                    Global.speech = false;
                    Hawk.put("speech", false);
                }
                break;
            case R.id.what_speech:
                intent = new Intent(this, WhatSpeechActivity.class);
                intent.putExtra("url", "http://www.vendor.example/wap/news/help-596.html");
                startActivity(intent);
                break;
            case R.id.rl_remove:
                showRemoveAccountDialog();
                break;
        }
    }

    private void showRemoveAccountDialog() {
        // Removal proceeds only after confirmation; the negative button just dismisses.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setNegativeButton("取消", (dialog1, which) -> dialog1.dismiss())
                .setPositiveButton("确定", (dialog12, which) -> {
                    dialog12.dismiss();
                    removeAccount();
                })
                .setTitle("温馨提示")
                .setMessage("确定要注销账号吗")
                .create();
        dialog.show();
    }

    private void removeAccount() {
        JSONObject param = new JSONObject();
        try {
            // Sends the push registration id; a JSONException is printed and the request is still
            // sent with whatever was added.
            param.put("register_id", Api.registrationID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.httpRequest("magic/cancellation", param.toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                try {
                    // Logs out only when the server reports error "0"; any other reply leaves the
                    // user signed in.
                    if ("0".equals(response.error)) {
                        loginOut();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                CustomeroadingIndicatorDialog.dismiss();
                // A network failure still logs the user out locally and shows a network message.
                loginOut();
                SnackUtils.show(exitLogin, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    private void requestLoginOut() {
        CustomeroadingIndicatorDialog.showProgressDialog(this);
        // Sent with no parameters after a progress dialog is shown.
        HttpUtils.httpRequest("staff/entry/logout", "", new HttpRequestCallback() {

            @Override
            public void onSuccess(StaffResponse response) {
                try {
                    // Any response logs out whatever its error field, and finally dismisses the
                    // dialog.
                    loginOut();
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                } finally {
                    CustomeroadingIndicatorDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                CustomeroadingIndicatorDialog.dismiss();
                // Failure also logs out locally, so the session is cleared whether or not the
                // server was reached.
                loginOut();
                SnackUtils.show(exitLogin, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    private void loginOut() {
        // Built from this activity before finishAll, then started only after the stored session
        // values are cleared.
        Intent intent = new Intent(SettingActivity.this, NewLoginActivity.class);
        ActivityCollector.finishAll();
        // Clearing the user, tokens and registration id leaves no session for the next start; push
        // is then stopped and subscribers are told reminders are off.
        Hawk.put("user", null);
        Hawk.put("token", null);
        Hawk.put("upload_token", null);
        Hawk.put("register_id", null);
        JPushInterface.stopPush(getApplicationContext());
        EventBus.getDefault().post(false, "request_new_order");
        Api.TOKEN = "";
        startActivity(intent);
    }

    /**
     * 请求接单
     *
     * @param url
     */
    private void requestWorkStatus(String url, final int status) {
        // status is 1 for working and 0 for resting. A successful response shows the new status,
        // a network failure says so; the toggle keeps its new state.
        JSONObject param = new JSONObject();
        try {
            param.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<StaffResponse> call = HttpUtils.requestData(url, param.toString());
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse staffResponse = response.body();
                    // Only error "0" shows a status snackbar; other replies show nothing.
                    if (staffResponse.error.equals("0")) {
                        if (status == 1) {
                            SnackUtils.show(exitLogin, getString(R.string.开始工作), null);
                        } else {
                            SnackUtils.show(exitLogin, getString(R.string.休息中), null);
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(exitLogin, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the engine created by the speech toggle, if one was ever made.
        if (tts != null) {
            tts.shutdown();
        }
    }

    public void checkTts() {
        Intent intent = new Intent();
        // The result comes back to onActivityResult under CHECK_CODE.
        intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(intent, CHECK_CODE);
    }

    /**
     * Scans the installed packages and returns true at the first name matching either engine
     * package, ignoring case, and false if none matches.
     */
    public boolean isTTSApp() {
        PackageManager pm = getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        for (int i = 0; i < packages.size(); i++) {
            PackageInfo pi = packages.get(i);

            if (pi.packageName.equalsIgnoreCase("com.iflytek.speechcloud")
                    || pi.packageName.equalsIgnoreCase("com.google.android.tts")) {
                return true;
            }
        }
        return false;
    }
}
