/*
 * Builds a JSON body holding the current push registration id, posts it through
 * HttpUtils.httpRequest, and stops the service from either callback, so each start sends one
 * request and the service ends once the answer arrives. The id is written to Hawk only after the
 * server accepts it.
 */
package com.dorronor.shbstaff.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the push registration id (Api.registrationID) to the server for the logged-in rider
 * ("staff/account/register_id"), stores it in Hawk under "register_id" once accepted, and stops.
 */
public class RegisterService extends Service {
    private static final String TAG = "RegisterService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JSONObject param = new JSONObject();
        try {
            // When Api.registrationID is null, org.json's put removes the key, so the body sent is
            // "{}".
            param.put("register_id", Api.registrationID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.httpRequest("staff/account/register_id", param.toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                Hawk.put("register_id", Api.registrationID);
                stopSelf();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.e(TAG, "onFailure: " + errorMsg);
                stopSelf();
            }
        });
        // Not sticky: if the process is killed before the answer comes, the system does not
        // restart the service with a null intent.
        return START_NOT_STICKY;
    }
}
