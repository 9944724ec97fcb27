/*
 * Lets the staff user edit a short introduction and save it to the server. initData fills the
 * editor from Global.intro. A confirm tap trims the text, rejects it if empty, and posts a JSON
 * object with a single "intro" key to staff/account/update_intro. On an error code of "0" the
 * activity returns RESULT_OK and closes, and any other code shows the server's message.
 */
package com.dorronor.shbstaff.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.Global;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateIntroActivity extends BaseActivity implements View.OnClickListener {

    ImageView titleBack;
    TextView titleName;
    EditText intro;
    TextView confirmUpdate;

    @Override
    public void initView() {
        setContentView(R.layout.activity_update_intro);
        // The view fields stay null until this bind, so code that touches them must run after it.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText(R.string.个人简介);
        if (!TextUtils.isEmpty(Global.intro)) {
            intro.setText(Global.intro);
            // Puts the cursor after the filled-in text, at index 12 for a 12-character intro, so
            // typing appends to it.
            intro.setSelection(Global.intro.length());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm_update) {
            String introStr = intro.getText().toString().trim();
            if (TextUtils.isEmpty(introStr)) {
                // Text made only of whitespace trims to empty, so a notice appears and no request
                // is sent.
                SnackUtils.show(confirmUpdate, getString(R.string.个人简介不能为空), intro);
                return;
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("intro", introStr);
            HttpUtils.requestData("staff/account/update_intro", jsonObject.toString()).enqueue(new Callback<StaffResponse>() {
                @Override
                public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                    try {
                        StaffResponse body = response.body();
                        // A null body or error field throws inside the try and ends in the catch,
                        // which shows a toast and writes the exception to a file.
                        if (body.error.equals("0")) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // The server's message is shown and the screen stays open so the user
                            // can edit and retry.
                            SnackUtils.show(confirmUpdate, body.message, intro);
                        }
                    } catch (Exception e) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                        Utils.saveCrashInfo2File(e);
                    }
                }

                @Override
                public void onFailure(Call<StaffResponse> call, Throwable t) {
                    SnackUtils.show(confirmUpdate, getString(R.string.网络出了点小问题), null);
                }
            });
        } else if (id == com.yida.waimaistaff.R.id.title_back) {
            finish();
        }
    }
}
