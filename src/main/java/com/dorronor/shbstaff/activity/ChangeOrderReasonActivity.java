/*
 * Collects a reason for an order and posts it, with the order id, to staff/order/transfer.
 * onCreate binds the views, reads the shippingId extra, preselects the first reason and asks
 * staff/order/is_transfer for a count that is stored as the tag of tvTimes. Row taps go to
 * onRbClick, which keeps exactly one radio checked and updates mReason, while the sixth row shows
 * a free-text box that is read only at confirm time. On confirm, a count parsing to zero or less
 * opens a dialog that closes the screen; otherwise a confirm dialog leads to commitReason.
 */
package com.dorronor.shbstaff.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeOrderReasonActivity extends AppCompatActivity {

    // Views are bound by ChangeOrderReasonActivity$$ViewBinder
    TextView tvTitle;
    TextView tvSubtitle;
    RelativeLayout rlReason1;
    RelativeLayout rlReason2;
    RelativeLayout rlReason3;
    RelativeLayout rlReason4;
    RelativeLayout rlReason5;
    RelativeLayout rlReason6;
    TextView tvReason1;
    TextView tvReason2;
    TextView tvReason3;
    TextView tvReason4;
    TextView tvReason5;
    TextView tvReason6;
    RadioButton rbReason1;
    RadioButton rbReason2;
    RadioButton rbReason3;
    RadioButton rbReason4;
    RadioButton rbReason5;
    RadioButton rbReason6;
    ConstraintLayout clReason;
    EditText etCustomReason;
    TextView tvCount;
    TextView tvTimes;

    private String mReason;
    private String mShippingId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_order_reason);
        ButterKnife.bind(this);
        // The 50-character limit here matches the 50 used by the counter in afterTextChanged.
        etCustomReason.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        initTopBar();
        getShippingId();
        // Row 1 is checked and mReason is set to the first reason string directly, because
        // onRbClick runs only on taps. Confirming without any tap submits this reason.
        rbReason1.setChecked(true);
        mReason = getString(R.string.str_reason_1);
        requestTimes();
    }

    /**
     * The dialog's only button dismisses it and finishes the activity, so reaching this dialog
     * ends the screen without submitting anything.
     */
    private void showZhuanpaiTimes() {

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.转派次数)
                .setPositiveButton(R.string.确定, (dialog1, which) -> {
                    dialog1.dismiss();
                    finish();
                })
                .create();
        // Buttons exist only once the dialog is shown, so the colours are set in the show
        // listener.
        dialog.setOnShowListener(dialog12 -> {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                    Color.parseColor("#0075FF"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                    Color.parseColor("#0075FF"));
        });
        dialog.show();

    }

    /**
     * The count is stored as a String tag on tvTimes and cast back in onClick. When the request
     * fails, or error is not "0", the tag is never set.
     */
    private void requestTimes() {

        HttpUtils.httpRequest("staff/order/is_transfer", "", new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse bean) {
                if ("0".equals(bean.error)) {
                    final String times = bean.data.has_total;
                    tvTimes.setText(getString(R.string.转派次数format, times));
                    tvTimes.setTag(times);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Toast.makeText(ChangeOrderReasonActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * When the extra is missing or empty, a toast is shown and finish is requested.
     */
    private void getShippingId() {
        Intent intent = getIntent();
        mShippingId = intent.getStringExtra("shippingId");

        if (TextUtils.isEmpty(mShippingId)) {
            Toast.makeText(this, R.string.str_problem, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initTopBar() {
        tvTitle.setText(R.string.str_change_order_reason);
        tvSubtitle.setText(R.string.str_sure);
    }

    /**
     * For example, after 12 characters are typed the label reads "12/50". The length filter keeps
     * typed input at 50 or fewer, so the check normally passes.
     */
    public void afterTextChanged(Editable s) {
        int count = s.length();
        String text = String.format("%s/%s", count, 50);
        if (count <= 50) {
            tvCount.setText(text);
        }
    }

    /**
     * The reason rows also call this method, but their ids match no case, so only back and confirm
     * act here.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case com.yida.waimaistaff.R.id.title_back:
                finish();
                break;
            case R.id.bt_confirm:
                // For row 6, mReason is replaced by the text in the box. An empty box stops with a
                // toast, and no dialog is shown.
                if (rbReason6.isChecked()) {
                    String customReason = etCustomReason.getText().toString();
                    if (TextUtils.isEmpty(customReason)) {
                        Toast.makeText(this, R.string.str_empty_reason, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        mReason = customReason;
                    }
                }
                final String times = (String) tvTimes.getTag();
                if (Utils.parseInt(times) <= 0) {
                    showZhuanpaiTimes();
                } else {
                    showConfirmZhuanpai(mReason);
                }


                break;
        }
    }

    /**
     * The lambda captures reason, so the text submitted is the one chosen when the dialog opened.
     * The negative button only dismisses, while the positive button dismisses and then calls
     * commitReason.
     */
    private void showConfirmZhuanpai(String reason) {

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.确认转派)
                .setNegativeButton(R.string.取消, (dialog1, which) -> dialog1.dismiss())
                .setPositiveButton(R.string.确定, (dialog1, which) -> {
                    dialog1.dismiss();
                    commitReason(reason);
                })
                .create();
        dialog.setOnShowListener(dialog12 -> {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                    Color.parseColor("#0075FF"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                    Color.parseColor("#0075FF"));
        });
        dialog.show();

    }

    /**
     * Each radio is set by comparing its row id with the tapped id, so exactly one stays checked.
     * clReason is visible only while row 6 is checked.
     */
    public void onRbClick(View v) {
        rbReason1.setChecked(v.getId() == R.id.rl_reason_1);
        rbReason2.setChecked(v.getId() == R.id.rl_reason_2);
        rbReason3.setChecked(v.getId() == R.id.rl_reason_3);
        rbReason4.setChecked(v.getId() == R.id.rl_reason_4);
        rbReason5.setChecked(v.getId() == R.id.rl_reason_5);
        rbReason6.setChecked(v.getId() == R.id.rl_reason_6);
        clReason.setVisibility(rbReason6.isChecked() ? View.VISIBLE : View.GONE);

        // Row 6 falls to default and leaves mReason unchanged, because its custom text can still
        // change and is read by onClick at confirm time.
        switch (v.getId()) {
            case R.id.rl_reason_1:
                mReason = tvReason1.getText().toString();
                break;
            case R.id.rl_reason_2:
                mReason = tvReason2.getText().toString();
                break;
            case R.id.rl_reason_3:
                mReason = tvReason3.getText().toString();
                break;
            case R.id.rl_reason_4:
                mReason = tvReason4.getText().toString();
                break;
            case R.id.rl_reason_5:
                mReason = tvReason5.getText().toString();
                break;
            default:
                break;
        }

    }

    /**
     * The body carries order_id from mShippingId, the chosen reason and a fixed type of 1.
     * RESULT_OK and finish follow only when error is "0"; otherwise the screen stays open.
     */
    private void commitReason(String reason) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_id", mShippingId);
            jsonObject.put("reason", reason);
            jsonObject.put("type", 1);
            HttpUtils.httpRequest("staff/order/transfer", jsonObject.toString(), new HttpRequestCallback() {
                @Override
                public void onSuccess(StaffResponse bean) {
                    ToastUtil.show(ChangeOrderReasonActivity.this, R.string.转派成功);
                    if ("0".equals(bean.error)) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    Toast.makeText(ChangeOrderReasonActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            // If building the body throws, the request is skipped and the trace is only printed.
            e.printStackTrace();
        }
    }
}
