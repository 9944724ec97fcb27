package com.dorronor.shbstaff.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dorronor.shbstaff.model.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: onCreate calls initView() (content view and bindings) and then
 * initData(). Every live screen is kept in ActivityCollector.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    public void initView() {
    }

    public void initData() {
    }

    /**
     * The permissions of the list that are not granted yet; empty when all are granted.
     */
    protected List<String> findDeniedPermissions(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
