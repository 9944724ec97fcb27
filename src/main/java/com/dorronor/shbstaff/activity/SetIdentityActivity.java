/*
 * Identity-verification screen. initData reads a Verify from the intent and shows its status: 0
 * pending, 1 verified with the stored data shown and locked, 2 rejected. Tapping the card image
 * opens a popup offering camera or gallery. Each choice passes a permission check and then starts
 * PhotoUtilsKt, and onActivityResult stores the chosen paths in path and previews the image.
 * Submit checks the name, the number and a picture path, then uploads them with the file; a server
 * error code of "0" returns RESULT_OK to the caller.
 */
package com.dorronor.shbstaff.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.bumptech.glide.Glide;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.model.Verify;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.PhotoUtilsKt;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.dorronor.shbstaff.widget.BaseApplication;
import com.dorronor.shbstaff.widget.PermissionNotifyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View.OnClickListener is implemented so the generated binder can forward the back, card and
 * submit clicks to onClick.
 */
public class SetIdentityActivity extends BaseActivity implements View.OnClickListener {

    @BindView(com.yida.waimaistaff.R.id.title_back)
    ImageView titleBack;
    @BindView(com.yida.waimaistaff.R.id.title_name)
    TextView titleName;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.true_name)
    EditText trueName;
    @BindView(R.id.user_card)
    EditText userCard;
    @BindView(R.id.ok_btn)
    Button okBtn;
    /**
     * These request codes tell camera results from gallery results in onActivityResult;
     * showPermission treats any code other than CAPTURE_IMAGE as gallery.
     */
    final int REQUEST_IMAGE = 0x111;
    final int CAPTURE_IMAGE = 0x123;
    /**
     * Each picker result replaces this list as a whole, and submit uses only element 0.
     */
    List<String> path = new ArrayList<>();
    @BindView(R.id.add_card)
    ImageView addCard;

    PopupWindow chooseHeadPop;
    /**
     * Fallback picture path for submit when path is empty; null or empty means no picture.
     */
    String fileName;
    /**
     * -1 means no status has been read yet; initData overwrites it.
     */
    int verifyStatus = -1;
    Verify verify;

    @Override
    public void initData() {
        super.initData();
        // The "verify" extra must be present and its verify field numeric. A missing extra leads
        // to a NullPointerException, and non-numeric text makes parseInt throw
        // NumberFormatException.
        verify = (Verify) getIntent().getSerializableExtra("verify");
        verifyStatus = Integer.parseInt(verify.verify);
        titleName.setText(R.string.身份认证);
        // Any other status leaves tip as the layout defines it.
        if (verifyStatus == 0) {
            tip.setVisibility(View.VISIBLE);
            tip.setText(R.string.请耐心等待哦);
        } else if (verifyStatus == 1) {
            trueName.setText(verify.id_name);
            userCard.setText(verify.id_number);
            Glide.with(this).load("" + verify.id_photo).into(addCard);
            // Disabling the inputs and the submit button makes a verified identity read-only.
            trueName.setEnabled(false);
            userCard.setEnabled(false);
            addCard.setEnabled(false);
            okBtn.setEnabled(false);
            tip.setVisibility(View.VISIBLE);
            tip.setText(R.string.认证成功);
        } else if (verifyStatus == 2) {
            tip.setVisibility(View.VISIBLE);
            tip.setText(R.string.请重新申请哦);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_set_identity);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.yida.waimaistaff.R.id.title_back:
                finish();
                break;
            case R.id.ok_btn:
                // Both values are trimmed, so input made only of spaces counts as empty.
                String name = trueName.getText().toString().trim();
                String card = userCard.getText().toString().trim();
                String picturePath;
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(card)) {
                    SnackUtils.show(addCard,getString(R.string.请填写正确的信息),trueName);
                    return;
                }
                // The picker's path wins, and fileName is used only when path is empty. For
                // example, path ["/a.jpg"] gives picturePath "/a.jpg", while an empty path with an
                // empty fileName shows the error and stops.
                if (path.size()==0){
                    if (TextUtils.isEmpty(fileName)){
                        SnackUtils.show(addCard,getString(R.string.请填写正确的信息),trueName);
                        return;
                    }else {
                        picturePath = fileName;
                    }
                }else {
                    if (TextUtils.isEmpty(path.get(0))) {
                        SnackUtils.show(addCard,getString(R.string.请填写正确的信息),trueName);
                        return;
                    }else {
                        picturePath = path.get(0);
                    }
                }
                File file = new File(picturePath);
                // The upload is asynchronous, and the activity stays open until the callback
                // finishes it or shows an error.
                requestSetIdentity("staff/account/verify", name, card, file);
                break;
            case R.id.add_card:
                showChooseHead();
                break;
            default:
                break;
        }

    }

    /**
     * Sends id_name and id_number as a JSON string together with the picture file. On success,
     * error "0" returns RESULT_OK and closes the screen, and any other code shows the server's
     * message. A failure inside that handling shows a toast and writes the exception to a crash
     * file. A network failure shows a snackbar.
     */
    private void requestSetIdentity(String url, String name, String card, File file) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed here, so the request still goes out without the entry
        // that failed.
        try {
            jsonObject.put("id_name", name);
            jsonObject.put("id_number", card);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("112233", url);
        HttpUtils.requestFileData(url, jsonObject.toString(), file, new BaseHttpRequestCallback<StaffResponse>() {
            @Override
            protected void onSuccess(Headers headers, StaffResponse data) {
                super.onSuccess(headers, data);
                try {
                    // error is compared as the string "0"; a null error throws, and the catch
                    // below handles it.
                    if (data.error.equals("0")) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        SnackUtils.show(addCard,data.message,trueName);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                SnackUtils.show(addCard,getString(R.string.网络出了点小问题),trueName);
            }
        });
    }

    /**
     * Hides the keyboard, then shows a full-screen, focusable popup. The popup's "man" and "woman"
     * text views are relabelled as take-photo and choose-from-gallery. Each call builds a new
     * PopupWindow and replaces chooseHeadPop.
     */
    private void showChooseHead() {
        //隐藏软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) BaseApplication.context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(trueName.getWindowToken(), 0);
        //加载选择头像的布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.user_manager_pop, null);
        chooseHeadPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        chooseHeadPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
        chooseHeadPop.showAtLocation(contentView, Gravity.BOTTOM, 0, 20);
        // A touch on the popup's own background closes it; returning false leaves the event
        // unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return false;
            }
        });
        //拍照
        TextView takePhotoTv = (TextView) contentView.findViewById(R.id.man);
        TextView fromGalleryTv = (TextView) contentView.findViewById(R.id.woman);
        takePhotoTv.setText(R.string.拍照);
        fromGalleryTv.setText(R.string.从相册选择);
        takePhotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When permissions are missing, showPermission shows its dialog and returns false.
                // The popup then stays open until the dialog's positive action closes it.
                if (showPermission(CAPTURE_IMAGE)){
                    PhotoUtilsKt.openCamera(SetIdentityActivity.this,CAPTURE_IMAGE,60);
                    dismiss();
                }
            }
        });
        //从相册里面取
        fromGalleryTv.setOnClickListener(v -> {
            if (showPermission(REQUEST_IMAGE)){
                PhotoUtilsKt.selectPhoto(SetIdentityActivity.this,REQUEST_IMAGE,1,60);
                dismiss();
            }
        });
    }

    /**
     * Tolerates being called before any popup exists or after it has already closed.
     */
    private void dismiss(){
        if (null != chooseHeadPop && chooseHeadPop.isShowing()){
            chooseHeadPop.dismiss();
        }
    }

    /**
     * Returns true only when findDeniedPermissions reports nothing denied. The camera needs CAMERA
     * plus both storage permissions, and the gallery needs only storage. Otherwise it shows an
     * explanatory dialog and returns false, so the caller does not open the picker itself.
     */
    private boolean showPermission(int code){

        String[] permissionArray;
        String describe;
        if (code == CAPTURE_IMAGE){
            permissionArray = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            describe = "拍照操作我们需要您的\n1.相机权限：为了实现你的拍摄照片功能\n2.存储权限：为了保存您拍摄的照片进行压缩处理上传，节省您的数据流量";
        }else {
            permissionArray = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            describe = "相册选择我们需要您的存储权限：为了能够读取您的相册，展示图片供您选择";
        }

        List<String> deniedPermissions = findDeniedPermissions(permissionArray);
       if (!deniedPermissions.isEmpty()){
           PermissionNotifyDialog permissionNotifyDialog = new PermissionNotifyDialog(this);
           permissionNotifyDialog.setTitleText(getString(R.string.location_permission_title));
           permissionNotifyDialog.setDescribeText(describe);
           permissionNotifyDialog.setPositiveText("去授权");
           permissionNotifyDialog.setNegativeText("拒绝");
           permissionNotifyDialog.setPermissionNotifyCallback(new PermissionNotifyDialog.PermissionNotifyCallback() {
               @Override
               public void goGetPermissions() {
                   // The positive button starts the same camera or gallery action the original tap
                   // asked for, then closes the popup.
                   if (code == CAPTURE_IMAGE){
                       PhotoUtilsKt.openCamera(SetIdentityActivity.this,CAPTURE_IMAGE,60);
                   }else {
                       PhotoUtilsKt.selectPhoto(SetIdentityActivity.this,REQUEST_IMAGE,1,60);
                   }
                   dismiss();
               }

               @Override
               public void goHandSetLocation() {

               }
           });
           permissionNotifyDialog.show();
           return false;
       }
       return true;

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result is parsed whatever the resultCode, which is passed through to
        // parseResult. A null or empty result keeps the previous picture.
        if (requestCode == CAPTURE_IMAGE) {
            List<String> result = PhotoUtilsKt.parseResult(data,resultCode);
            if (result != null && !result.isEmpty()){
                String filePath = result.get(0);
                path = result;
                Glide.with(this).load(filePath).into(addCard);
            }

        }
        // A gallery result is parsed only on RESULT_OK, and it then replaces path and updates the
        // preview from its first entry.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            List<String> result = PhotoUtilsKt.parseResult(data,resultCode);
            if (result != null && !result.isEmpty()){
                path = result;
                Glide.with(this).load(path.get(0)).into(addCard);
            }

        }
    }

}
