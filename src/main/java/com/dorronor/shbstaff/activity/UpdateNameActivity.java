/*
 * Lets the staff user change their name. The right title view acts as the confirm action: a tap
 * with non-empty trimmed text shows a progress notice and posts the name under the key "name" to
 * staff/account/update_name. On an error code of "0" it posts true under the "user_changed"
 * EventBus tag, returns the new name to the caller, and closes. Otherwise it shows the server's
 * message.
 */
package com.dorronor.shbstaff.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateNameActivity extends BaseActivity implements View.OnClickListener {

    ImageView titleBack;
    TextView titleName;
    TextView titleRight;
    EditText setNameEt;


    @Override
    public void initView() {
        setContentView(R.layout.activity_update_name);
        // The view fields stay null until this bind, so initData and onClick depend on it having
        // run.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Shown here because this screen uses the right title view as its confirm action.
        titleRight.setVisibility(View.VISIBLE);
        titleName.setText(R.string.姓名);
        titleRight.setText(R.string.完成);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.yida.waimaistaff.R.id.title_back) {
            finish();

        } else if (id == R.id.title_right) {
            // An empty name sends nothing; the progress message shows only with a request.
            String s = setNameEt.getText().toString().trim();
            if (!TextUtils.isEmpty(s)) {
                SnackUtils.show(setNameEt, getString(R.string.正在更改), setNameEt);
                requestUpdateName("staff/account/update_name", s);
            }
        }
    }

    /**
     * 更改用户名信息
     *
     * @param url 接口地址
     * @param request_name 新姓名
     */
    private void requestUpdateName(String url, final String request_name) {
        // The body is a JSON object whose only key, "name", holds the trimmed text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", request_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(url, jsonObject.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse staffResponse = response.body();
                    // A null body or error field throws into the catch, which shows a toast and
                    // writes the exception to a file, and the screen stays open.
                    if (staffResponse.error.equals("0")) {
                        Intent intent = new Intent();
                        // type "name" tells the caller which field changed, and value carries the
                        // new name.
                        intent.putExtra("type", "name");
                        intent.putExtra("value", request_name);
                        // The event goes out before the result is set and the activity finishes,
                        // so subscribers to "user_changed" are told even if the caller ignores the
                        // result. The payload is only true.
                        EventBus.getDefault().post(true, "user_changed");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // The server's message replaces the progress notice, and the entered name
                        // stays for another try.
                        SnackUtils.show(setNameEt, staffResponse.message, setNameEt);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // A network failure shows a generic notice and also logs the throwable at debug
                // level under the tag "112233".
                SnackUtils.show(setNameEt, getString(R.string.网络出了点小问题), setNameEt);
                Log.d("112233", t.toString());
            }
        });
    }
}
