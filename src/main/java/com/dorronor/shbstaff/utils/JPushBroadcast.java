/*
 * Receives push broadcasts from the JPush SDK and turns each into feedback for the staff user. A
 * registration broadcast stores the push id in Api and starts RegisterService; any other broadcast
 * rebuilds the shared speech engine, shows a notification, posts a refresh event on EventBus,
 * plays an asset sound chosen by the extras' type, and may speak the alert text a second later.
 * Helper methods build confirm dialogs whose buttons open MainActivity or send grab and cancel
 * requests through HttpUtils, with results shown as toasts. The dialog and request helpers read
 * the context and message fields that onReceive stores.
 */
package com.dorronor.shbstaff.utils;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.MainActivity;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Global;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.service.RegisterService;
import com.dorronor.shbstaff.widget.BaseApplication;
import com.dorronor.shbstaff.widget.CallDialog;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Acts as its own TextToSpeech init listener, so onInit runs for each engine that onReceive
 * creates.
 */
public class JPushBroadcast extends BroadcastReceiver implements TextToSpeech.OnInitListener {

    private static final String TAG = "MyReceiver";
    /**
     * Player taken from BaseApplication on each non-registration broadcast; it is stopped and
     * reset before a new sound is loaded.
     */
    private MediaPlayer mp;
    private CallDialog dialog;
    private NotificationManager nm;
    /**
     * Static, so one engine is shared by every receiver instance; onReceive shuts down the old one
     * before creating the next, and the delayed speech task uses whichever engine is current when
     * it fires.
     */
    private static TextToSpeech textToSpeech;
    /**
     * Alert text of the latest notification; it is spoken and also becomes the body of both
     * dialogs.
     */
    private String message;
    /**
     * Context of the latest broadcast, used by dialog buttons and request callbacks to start
     * MainActivity.
     */
    private Context context;
    String order_id;
    String from;
    /**
     * Starts as null; playback only happens after one of the type branches has assigned it.
     */
    AssetFileDescriptor fileDescriptor = null;
    /**
     * Push type from the extras; an empty value skips sound playback entirely.
     */
    String type = "";

    /**
     * 接收极光推送广播
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // Registration is handled here only once the Hawk first-launch flag, which defaults to
        // true, has been cleared; before that, registration broadcasts fall into the notification
        // path below.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())
                && !Hawk.get("is_first_enter", true)) {
            //获取极光id
            Api.registrationID = intent.getExtras().getString("cn.jpush.android.REGISTRATION_ID");
            // The id is stored before the service starts, so anything RegisterService reads from
            // Api.registrationID already holds the new value.
            Intent myintent = new Intent(context, RegisterService.class);
            context.startService(myintent);

        } else {
            // A new TextToSpeech is built for every non-registration broadcast, and the previous
            // one is shut down. onInit sets the language only after the engine reports SUCCESS.
            if (textToSpeech != null) {
                textToSpeech.shutdown();
            }
            // Uses the application context so the engine does not depend on this broadcast's
            // context.
            textToSpeech = new TextToSpeech(BaseApplication.context.getApplicationContext(), this);
            if (nm == null) {
                nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            this.context = context;
            Bundle bundle = intent.getExtras();

            mp = BaseApplication.InitMediaPlayer();
            receivingNotification(context,bundle);
        }

    }

    /**
     * 收到通知
     *
     * @param context
     * @param bundle
     */
    private void receivingNotification(Context context, Bundle bundle) {
        // The alert is read into both the field and msg; only the field outlives this call for
        // speech and dialogs.
        message = bundle.getString("cn.jpush.android.ALERT");

        String extras = bundle.getString("cn.jpush.android.EXTRA");
        String msg = bundle.getString("cn.jpush.android.ALERT");
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Log.e("PushNotification",
                "JPushBroadcast onNotification, title: " + title + ", summary: " + msg + ", extraMap:" + extras);

        try {
            // The notification needs both alert and title; any exception it throws is printed and
            // does not stop the sound or speech steps.
            if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(title)) {
                JPushMsgUtil.showMsg(context, title, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // 发送消息给主界面，更新订单列表
        EventBus.getDefault().post("0", "new_order");


        if (!TextUtils.isEmpty(extras)) {
            Log.e(TAG, "extras: " + extras);
            Log.e(TAG, "message: " + message);
            try {
                // Missing keys become empty strings; malformed JSON is printed and leaves type,
                // order_id and from unchanged.
                JSONObject jsonObject = new JSONObject(extras);
                type = jsonObject.has("type") ? jsonObject.getString("type") : "";
                order_id = jsonObject.has("order_id") ? jsonObject.getString("order_id") : "";
                from = jsonObject.has("from") ? jsonObject.getString("from") : "";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // Example: extras {"type":"cancelOrder"} stops and resets the player, opens
            // cancelorder.mp3 from assets, then prepares and starts it.
            if (!TextUtils.isEmpty(type)) {

                //强制停止
                if (mp.isPlaying()) {
                    mp.stop();
                }
                mp.reset();

                Log.e(TAG, "type: " + type);
                if ("newOrder".equals(type)) {

                    fileDescriptor = context.getAssets().openFd("neworder.mp3");

                } else if ("newMsg".equals(type)) {

                    fileDescriptor = context.getAssets().openFd("newmsg.mp3");

                } else if ("cancelOrder".equals(type)) {

                    fileDescriptor = context.getAssets().openFd("cancelorder.mp3");

                } else if ("cuiOrder".equals(type)) {

                    fileDescriptor = context.getAssets().openFd("cuiorder.mp3");

                } else if ("paiOrder".equals(type)) {

                    fileDescriptor = context.getAssets().openFd("paiorder.mp3");

                } else if ("platagree".equals(type)) {

                    fileDescriptor = context.getAssets().openFd("platagree.mp3");

                } else if ("shopagree".equals(type)) {

                    fileDescriptor = context.getAssets().openFd("shopagree.mp3");

                } else if ("timeoutOrder".equals(type)) {

                    fileDescriptor = context.getAssets().openFd("timeoutOrder.mp3");
                } else if ("transferOrder".equals(type)) {

                    fileDescriptor = context.getAssets().openFd("transferOrder.mp3");
                } else if ("tuiOrder".equals(type)) {

                    fileDescriptor = context.getAssets().openFd("tuiOrder.mp3");
                } else if ("ycOrder".equals(type)) {

                    fileDescriptor = context.getAssets().openFd("ycOrder.mp3");
                } else if ("refundDisagree".equals(type)) {

                    fileDescriptor = context.getAssets().openFd("refundDisagree.mp3");
                } else if ("refundAgree".equals(type)) {

                    fileDescriptor = context.getAssets().openFd("refundAgree.mp3");
                } else if ("refundApply".equals(type)) {

                    fileDescriptor = context.getAssets().openFd("refundApply.mp3");
                }


                if (fileDescriptor != null) {
                    mp.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                            fileDescriptor.getLength());
                    fileDescriptor.close();
                    // prepare is synchronous, so start runs only after the asset is loaded; an
                    // IOException from any step is printed and skips the remaining playback.
                    mp.prepare();
                    mp.start();
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        //语音合成
        if (Global.speech) {

            // Speech waits 1000 ms, giving the engine created in onReceive time to finish its
            // asynchronous init; QUEUE_FLUSH drops anything still queued, and cancelling the timer
            // ends its thread after this single run.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (textToSpeech != null) {
                        textToSpeech.setPitch(1.0f);
                        textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                    }
                    timer.cancel();
                }
            }, 1000);

        }


    }


    /**
     * 显示用户催单对话框
     *
     * @param context
     */
    private void showCuidanDialog(String order_id, String from, final Context context) {
        // Both order_id and from are needed to build the order detail intent, so the dialog is
        // skipped if either is empty.
        if (TextUtils.isEmpty(order_id) || TextUtils.isEmpty(from)) {
            return;
        }
        final CallDialog callDialog = new CallDialog(context);
        callDialog.setTipTitle(context.getString(R.string.用户正在催单));
        callDialog.setMessage(message);
        callDialog.setNegativeButton(context.getString(R.string.取消), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog.dismiss();
            }
        });
        callDialog.setPositiveButton(context.getString(R.string.查看), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = MainActivity.getToOrderDetailIntent(context, order_id, from);
                // NEW_TASK is required because the context is a broadcast context rather than an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // The overlay window type lets the dialog appear without an activity; API 26 and later
        // need TYPE_APPLICATION_OVERLAY in place of TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            callDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            callDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        callDialog.show();


    }

    /**
     * @param type         推送类型
     * @param orderId      订单id
     * @param isShoppagree 是否强制重新弹出
     */
    private void dealwithDialog(final String type, final String orderId, boolean isShoppagree, final String title, final String cancelContent, final String confirmContent) {


        // The dialog instance is shared through BaseApplication, so the one returned may already
        // be on screen from an earlier push.
        this.dialog = BaseApplication.InintConfirmDialog();

        // With isShoppagree set, a showing dialog is dismissed and the shared instance cleared so
        // a fresh one is configured; without it, a showing dialog is left as it is and not
        // reconfigured.
        if (isShoppagree) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                BaseApplication.IsNullInintConfirmDialog();
                this.dialog = BaseApplication.InintConfirmDialog();
            }
            initDialog(type, orderId, title, cancelContent, confirmContent);//true
        } else if (!dialog.isShowing()) {
            initDialog(type, orderId, title, cancelContent, confirmContent);
        }

    }

    /**
     * Sets the shared dialog's text, buttons and cancel behaviour; it does not call show.
     */
    private void initDialog(final String type, final String orderId, final String title, final String cancelContent, final String confirmContent) {

        if (dialog != null) {
            dialog.setMessage(message).setTipTitle(title).setNegativeButton(cancelContent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        BaseApplication.IsNullInintConfirmDialog();
                    }
                    // For paiOrder, the negative action declines the assigned order through the
                    // cancel endpoint.
                    if (type.equals("paiOrder")) {
                        requestCancelOrder("staff/waimai/order/cancel", orderId);
                    }
                }
            }).setPositiveButton(confirmContent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        BaseApplication.IsNullInintConfirmDialog();
                    }
                    // paiOrder sends a grab request, newOrder opens MainActivity with type
                    // newOrder, and any other type only dismisses.
                    if (type.equals("paiOrder")) {

                        requestqiangOrder("staff/waimai/order/qiang", orderId);

                    } else if (type.equals("newOrder")) {
                        Intent intent = new Intent();
                        intent.setClass(context, MainActivity.class);
                        intent.putExtra("type", "newOrder");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                }
            });
            // For paiOrder the negative button is set a second time, labelled view and opening
            // MainActivity; unlike the other buttons, it navigates only while the dialog is still
            // showing.
            if ("paiOrder".equals(type)) {
                dialog.setNegativeButton(context.getString(R.string.查看), v -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        BaseApplication.IsNullInintConfirmDialog();
                        Intent intent = new Intent();
                        intent.setClass(context, MainActivity.class);
                        intent.putExtra("type", "newOrder");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                });
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }
    }

    /**
     * 点击确定或抢单
     *
     * @param url
     * @param id
     */
    private void requestqiangOrder(String url, String id) {
        // The body holds only order_id, for example {"order_id":"123"}; a JSON error is printed
        // and no request is sent.
        try {
            JSONObject obj = new JSONObject();
            obj.put("order_id", id);
            //发送订单处理请求
            HttpUtils.httpRequest(url, obj.toString(), new HttpRequestCallback() {
                @Override
                public void onSuccess(StaffResponse response) {
                    // error "0" means success: MainActivity opens with type paiOrder and a toast
                    // confirms the grab; any other code shows the server's message.
                    if (response.error.equals("0")) {
                        Intent intent = new Intent();
                        intent.setClass(context, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("type", "paiOrder");
                        context.startActivity(intent);
                        ToastUtil.show(BaseApplication.getContext(), R.string.抢单成功2);
                    } else {
                        ToastUtil.show(BaseApplication.getContext(), response.message);
                    }

                }

                // Transport failures show nothing to the user.
                @Override
                public void onFailure(int code, String msg) {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 放弃派单
     *
     * @param url
     * @param id
     */
    private void requestCancelOrder(String url, String id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("order_id", id);
            HttpUtils.httpRequest(url, obj.toString(), new HttpRequestCallback() {
                @Override
                public void onSuccess(StaffResponse response) {
                    // error "0" confirms the decline with a toast; otherwise the server's message
                    // is shown, and transport failures are ignored.
                    if (response.error.equals("0")) {
                        ToastUtil.show(BaseApplication.getContext(), R.string.弃单成功2);
                    } else {
                        ToastUtil.show(BaseApplication.getContext(), response.message);
                    }

                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onInit(int status) {
        // The locale is set on whichever engine the static field holds when the callback arrives,
        // which after two quick broadcasts is the newer one; on failure the delayed speak still
        // runs with the engine's default language.
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech.setLanguage(Locale.CHINA);
        }
    }

    /**
     * Reports whether this app's package owns the top activity of the most recent running task; a
     * null context, an empty task list or a top activity from another package gives false.
     */
    public boolean isTasKrun(Context ctx) {
        if (ctx == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first of up to 20 returned tasks is examined.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);
        if (list.size() > 0) {
            ComponentName componentName = list.get(0).topActivity;
            if (componentName != null && componentName.getPackageName().equals(ctx.getPackageName())) {
                return true;
            }
        }
        return false;
    }


}
