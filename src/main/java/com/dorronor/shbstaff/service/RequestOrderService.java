/*
 * Keeps a foreground service that reports the staff member's position and watches for new orders.
 * onCreate starts the location client and a Timer that posts a "working" request at once and then
 * every minute. Each successful location fix after the first in the process goes to
 * requestUpdateAddress, which sends the coordinates and the dateline of the last order seen. When
 * the server reports a new order, the service stores that dateline, sends a broadcast and posts an
 * EventBus event tagged "new_order". onDestroy cancels the timer and stops location updates.
 */
package com.dorronor.shbstaff.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.dorronor.map_proxy.MapUtil;
import com.dorronor.maplib.location.WWLocationChangeListener;
import com.dorronor.maplib.location.WWLocationClient;
import com.dorronor.maplib.model.WWLocationInfo;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.MainActivity;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用于定时请求发送地理位置，检测是否有新订单
 */

public class RequestOrderService extends Service implements WWLocationChangeListener {
    public static final String TAG = RequestOrderService.class.getSimpleName();
    /**
     * Static, so it belongs to the process rather than to one service instance: only the first fix
     * after the process starts is skipped, and later instances report from their first fix.
     */
    public static boolean isFirst = true;
    /**
     * Coordinates of the latest successful fix, overwritten on every successful update.
     */
    double lat, lng;
    /**
     * Dateline of the most recent new order from the server, parsed as a long; 0 means none yet,
     * and in that case the field is left out of the position request.
     */
    long time = 0;
    private Timer workTimer = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent i) {
        // Returning null means clients cannot bind, so the service only runs through start
        // requests.
        return null;
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "定时调用 onCreate-----");
        super.onCreate();
        // The field starts as null, so the client is created on the first onCreate. If MapUtil
        // returns null, no location updates arrive and only the timer runs.
        if (locationClient == null)
            locationClient = MapUtil.getLocationClient(getBaseContext());
        if (locationClient != null) {
            //初始化监听
            locationClient.setOnLocationChangeListener(this);
            locationClient.startLocation();
        }
        workTimer = new Timer();
        // Delay 0 and period 60000 ms: the first "working" request runs right away, then once a
        // minute on the Timer's own background thread. The task field is initialised during
        // construction, so it exists by this point.
        workTimer.schedule(task, 0, 1000 * 60);
        // Id 291 is non-zero, as startForeground requires. The notification stays visible while
        // the service is in the foreground.
        startForeground(291, getNotification());
    }

    public Notification getNotification() {
        // Below Android O the channel stays "", and the compat builder does not use channels
        // there.
        String channel = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = createChannel();
        }
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this intent before creating a
        // new one. Tapping the notification opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class),
                PendingIntent.FLAG_CANCEL_CURRENT);
// Create a notification and set the notification channel.
        return new NotificationCompat.Builder(this, channel)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(getString(R.string.app_name))
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentText(getString(R.string.工作中))
                .setContentTitle(getString(R.string.app_name))
                .setCategory(Notification.CATEGORY_SERVICE)
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .build();
    }

    @TargetApi(Build.VERSION_CODES.O)
    private synchronized String createChannel() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String name = "orderservice";

        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel mChannel = new NotificationChannel(name, name, importance);

        mChannel.enableLights(true);
        // 设置提示灯
        mChannel.setLightColor(Color.BLUE);
        // 设置提示灯颜色
        if (null != mNotificationManager) {
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            // Without a notification manager the service asks to stop, but the channel id is still
            // returned to the caller.
            stopSelf();
        }
        return name;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "定时调用 onDestroy-----");
        // Passing true also removes the foreground notification.
        stopForeground(true);
        if (workTimer != null)
            workTimer.cancel();
        if (locationClient != null)
            locationClient.stopLocation();
    }

    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Sends null data and only logs the result, so the request acts as a periodic "still
            // working" signal.
            HttpUtils.httpRequest("staff/entry/working", null, new HttpRequestCallback() {
                @Override
                public void onSuccess(StaffResponse staffResponse) {
                    Log.i(TAG, "定时调用 onSuccess-----" + JSON.toJSONString(staffResponse));
                }

                @Override
                public void onFailure(int code, String errorMessage) {
                    Log.i(TAG, "定时调用 onFailure-----" + errorMessage);
                }
            });
        }
    };

    /**
     * Also writes the coordinates into the static Api fields for other code. Example: while time
     * is 0 the body is {"lng":116.4,"lat":39.9}; after a new order with dateline "12345", the next
     * body also carries "dateline":12345.
     */
    private void requestUpdateAddress(double lat, double lng) {

        JSONObject jsonObject = new JSONObject();
        Api.lat = lat;
        Api.lng = lng;
        try {
            jsonObject.put("lng", lng);
            jsonObject.put("lat", lat);
            if (time != 0) {
                jsonObject.put("dateline", time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        Log.e(TAG, "requestUpdateAddress: " + data);
        Call<StaffResponse> call = HttpUtils.requestData("staff/entry/position", data);
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse staffResponse = response.body();
                    // Both conditions use equals on fields of the body. A null body, null data or
                    // a non-numeric dateline throws, and the catch below handles it by showing a
                    // toast and saving the crash details to a file.
                    if (staffResponse.error.equals("0") && !staffResponse.data.new_order.equals("0")) {
                        //发通知
                        Intent intent = new Intent("android.ijh.NEW_ORDER");
                        sendBroadcast(intent);
                        // time changes only when a new order is reported, so later position
                        // reports keep sending the dateline of the latest order.
                        time = Long.parseLong(staffResponse.data.dateline);
                        EventBus.getDefault().post(staffResponse.data.dateline, "new_order");

                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
            }
        });
    }

    private WWLocationClient locationClient;


    @Override
    public void onLocationChange(WWLocationInfo locationInfo) {
        // Failed fixes are only logged, and only when error information is present. The stored
        // coordinates keep their last good values.
        if (locationInfo.isLocationSuccess()) {
            Log.e(RequestOrderService.TAG, "location Success, getLatitude:" + locationInfo.getLatitude() + ", getLongitude:" + locationInfo.getLongitude());
            lat = locationInfo.getLatitude();
            lng = locationInfo.getLongitude();
            if (isFirst) {
                //第一次启动不用向服务器发送经纬度
                isFirst = false;
            } else {
                requestUpdateAddress(lat, lng);
            }
        } else {
            WWLocationInfo.LocationError errorInfo = locationInfo.getErrorInfo();
            if (errorInfo == null) {
                return;
            }
            Log.e(TAG, "location Error, ErrCode:" + errorInfo.getErrorCode() + ", errInfo:" + errorInfo.getDescription());
        }
    }
}
