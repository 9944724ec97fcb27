/*
 * Shows a staff member's basic profile (avatar, name and phone), read from the launching Intent,
 * and lets the user change each item. initView inflates the layout and binds the views, and
 * initData then fills them from the extras and locks the name row when the verify status is 1.
 * Taps on the edit rows start UpdateNameActivity or UpdateMobileActivity with request code 1, or
 * open a popup to take or pick a photo behind a permission check. onActivityResult applies the
 * returned name or phone, or uploads the chosen image through uploadHead, and each successful
 * change posts "account_changed" on EventBus.
 */
package com.dorronor.shbstaff.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.model.Verify;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.PhotoUtilsKt;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.dorronor.shbstaff.widget.GlideCircleTransform;
import com.dorronor.shbstaff.widget.PermissionNotifyDialog;

import java.io.File;
import java.util.List;

import okhttp3.Headers;

import org.simple.eventbus.EventBus;

/**
 * Implements View.OnClickListener so the generated binder's debouncing listeners can call onClick
 * directly.
 */
public class BaseDataActivity extends BaseActivity implements View.OnClickListener {

    // Views are bound by BaseDataActivity$$ViewBinder
    ImageView titleBack;
    TextView titleName;
    ImageView head;
    LinearLayout setHead;
    TextView name;
    LinearLayout setName;
    TextView phone;
    LinearLayout setPhone;
    ImageView ivNameArrow;

    /**
     * Kept so dismiss can close the popup from its touch listener, its two option buttons and the
     * permission dialog callback; showChooseHead replaces it on each call.
     */
    PopupWindow chooseHeadPop;

    /**
     * Request codes for gallery selection and camera capture; they also tell showPermission which
     * permission set and follow-up action to use. Request code 1 is used separately for the name
     * and phone editors.
     */
    final int REQUEST_IMAGE = 273;
    final int CAPTURE_IMAGE = 291;
    /**
     * Avatar URL from the Intent; an empty value or a single space shows the default picture
     * instead.
     */
    String face = "";


    @Override
    public void initView() {
        setContentView(R.layout.activity_base_data);
        // Binding must come after setContentView, because the binder looks up the views in the
        // inflated layout, and every view field used later depends on it.
        ButterKnife.bind(this);

    }

    Verify verify;

    /**
     * Stays -1 until initData parses the verify extra; only the value 1 locks the name row.
     */
    int verifyStatus = -1;

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        face = intent.getStringExtra("face");
        verify = (Verify) getIntent().getSerializableExtra("verify");
        // This parse requires the "verify" extra to be present and its verify string to be numeric
        // before the rest of initData can run.
        verifyStatus = Integer.parseInt(verify.verify);

        titleName.setText(R.string.基本资料);
        if (intent != null) {
            // A single space counts as empty, e.g. face = " " shows the bundled picture made round
            // by Utils.toRoundBitmap and loads no URL.
            if (TextUtils.isEmpty(face) || TextUtils.equals(face, " ")) {
                head.setImageBitmap(Utils.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.order_default_pic)));
            } else {
                Glide.with(this).load("" + face).transform(new GlideCircleTransform(this)).into(head);
            }
            name.setText(intent.getStringExtra("name"));
            phone.setText(intent.getStringExtra("mobile"));

        }
        // Verified accounts cannot change their name
        if (verifyStatus == 1) {
            setName.setEnabled(false);
            ivNameArrow.setVisibility(View.GONE);
        } else {
            setName.setEnabled(true);
            ivNameArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // title_back comes from the other R class, matching the id the binder used. Both edit rows
        // use request code 1, and onActivityResult tells their results apart by the returned
        // "type" extra.
        switch (view.getId()) {
            case com.yida.waimaistaff.R.id.title_back:
                finish();
                break;
            case R.id.set_head:
                showChooseHead();
                break;
            case R.id.set_name:
                startActivityForResult(new Intent(BaseDataActivity.this, UpdateNameActivity.class), 1);
                break;
            case R.id.set_phone:
                Intent intent = new Intent(BaseDataActivity.this, UpdateMobileActivity.class);
                // Passes the number from the launching Intent, not from the TextView, so after an
                // earlier phone edit on this screen the editor still receives the starting value.
                intent.putExtra("mobile", getIntent().getStringExtra("mobile"));
                startActivityForResult(intent, 1);
                break;
        }
    }

    private void showChooseHead() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.user_manager_pop, null);
        // The focusable popup covers the whole screen and acts as its own backdrop.
        chooseHeadPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        chooseHeadPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
        chooseHeadPop.showAtLocation(contentView, Gravity.BOTTOM, 0, 20);
        // Any touch that reaches the content view closes the popup; returning false leaves the
        // event unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return false;
            }
        });
        // The popup layout's man and woman labels are reused as the take-photo and gallery
        // options.
        TextView takePhotoTv = (TextView) contentView.findViewById(R.id.man);
        TextView fromGalleryTv = (TextView) contentView.findViewById(R.id.woman);
        takePhotoTv.setText(R.string.拍照);
        fromGalleryTv.setText(R.string.从相册选择);
        takePhotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes here only when the permissions are already granted; otherwise
                // the permission dialog's callback opens the camera and closes the popup.
                if (showPermission(CAPTURE_IMAGE)) {
                    PhotoUtilsKt.openCamera(BaseDataActivity.this, CAPTURE_IMAGE, 60);
                    dismiss();
                }
            }
        });
        fromGalleryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showPermission(REQUEST_IMAGE)) {
                    PhotoUtilsKt.selectPhoto(BaseDataActivity.this, REQUEST_IMAGE, 1, 60);
                    dismiss();
                }
            }
        });
    }

    /**
     * Returns true when findDeniedPermissions reports no missing permission, so the caller can act
     * at once. Otherwise it returns false and shows a PermissionNotifyDialog with text for that
     * type; its goGetPermissions callback starts the same camera or gallery call itself and closes
     * the popup, and goHandSetLocation does nothing. The camera needs CAMERA plus both storage
     * permissions, and the gallery needs only the two storage permissions.
     */
    private boolean showPermission(int type) {
        boolean ans = true;
        String[] permissions;
        String describe;
        if (type == CAPTURE_IMAGE) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            describe = "拍照操作我们需要您的\n1.相机权限：为了实现你的拍摄照片功能\n2.存储权限：为了保存您拍摄的照片进行压缩处理上传，节省您的数据流量";
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            describe = "相册选择我们需要您的存储权限：为了能够读取您的相册，展示图片供您选择";
        }
        List<String> deniedPermissionList = findDeniedPermissions(permissions);
        if (!deniedPermissionList.isEmpty()) {
            ans = false;
            PermissionNotifyDialog permissionNotifyDialog = new PermissionNotifyDialog(this);
            permissionNotifyDialog.setTitleText(getString(R.string.location_permission_title));
            permissionNotifyDialog.setDescribeText(describe);
            permissionNotifyDialog.setPositiveText("去授权");
            permissionNotifyDialog.setNegativeText("拒绝");
            permissionNotifyDialog.setPermissionNotifyCallback(new PermissionNotifyDialog.PermissionNotifyCallback() {
                @Override
                public void goGetPermissions() {
                    if (type == CAPTURE_IMAGE) {
                        PhotoUtilsKt.openCamera(BaseDataActivity.this, CAPTURE_IMAGE, 60);
                    } else {
                        PhotoUtilsKt.selectPhoto(BaseDataActivity.this, REQUEST_IMAGE, 1, 60);
                    }
                    dismiss();
                }

                @Override
                public void goHandSetLocation() {
                }
            });
            permissionNotifyDialog.show();
        }
        return ans;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles results from the name and phone editors: a "type" of "name" sets the name, and
        // any other non-empty type sets the phone, e.g. type "mobile" with value V puts V into
        // phone. An empty type or a non-OK result changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Log.d("112233", "111");
            String type = data.getStringExtra("type");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("name")) {
                    name.setText(data.getStringExtra("value"));
                } else {
                    phone.setText(data.getStringExtra("value"));
                }
                EventBus.getDefault().post(true, "account_changed");
                Snackbar.make(name, getString(R.string.修改成功), Snackbar.LENGTH_SHORT).show();
            }
        }
        // The checks below are not chained with else, but because the request codes differ, at
        // most one branch runs.
        List<String> photos;
        // This branch passes resultCode to parseResult and does not test RESULT_OK itself; a null
        // or empty list ends the method without an upload.
        if (requestCode == CAPTURE_IMAGE) {
            photos = PhotoUtilsKt.parseResult(data, resultCode);
            if (photos == null || photos.isEmpty()) {
                return;
            }
            // Only the first returned path is uploaded.
            String imgPath = photos.get(0);
            File file = new File(imgPath);
            uploadHead("staff/account/update_face", file);
        }
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            Log.d("112233", "321");
            photos = PhotoUtilsKt.parseResult(data, resultCode);
            if (photos == null || photos.isEmpty()) {
                return;
            }
            String imgPath = photos.get(0);

            File file = new File(imgPath);
            uploadHead("staff/account/update_face", file);
        }
    }

    /**
     * Does nothing when no popup exists or it is already closed, so its several callers need no
     * checks of their own.
     */
    private void dismiss() {
        if (chooseHeadPop != null && chooseHeadPop.isShowing()) {
            chooseHeadPop.dismiss();
        }
    }

    /**
     * Sends the file to the given endpoint through HttpUtils.requestFileData with an empty second
     * argument and reports progress and outcome in Snackbars anchored on setHead. The avatar
     * changes to the local file only after the server answers with error "0"; after that,
     * "account_changed" is posted and RESULT_OK is set for this activity's caller.
     */
    private void uploadHead(String url, final File file) {
        Snackbar.make(setHead, R.string.正在上传, Snackbar.LENGTH_LONG).show();
        HttpUtils.requestFileData(url, "", file, new BaseHttpRequestCallback<StaffResponse>() {
            @Override
            protected void onSuccess(Headers headers, StaffResponse staffResponse) {
                // Any exception while handling the response, such as a null error string, shows a
                // generic toast and is written out by Utils.saveCrashInfo2File instead of
                // propagating.
                try {
                    if (staffResponse.error.equals("0")) {
                        Glide.with(BaseDataActivity.this).load(file).transform(new GlideCircleTransform(BaseDataActivity.this)).into(head);
                        Snackbar.make(setHead, getString(R.string.上传成功), Snackbar.LENGTH_SHORT).show();
                        EventBus.getDefault().post(true, "account_changed");
                        setResult(RESULT_OK);
                    } else {
                        // For a non-zero error, the server's message is shown and the avatar stays
                        // as it was.
                        Snackbar.make(setHead, staffResponse.message, Snackbar.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Keeps the base callback's failure handling before showing the network-problem
                // Snackbar.
                super.onFailure(errorCode, msg);
                Snackbar.make(setHead, getString(R.string.网络出了点小问题), Snackbar.LENGTH_SHORT).show();
            }
        });
    }
}
