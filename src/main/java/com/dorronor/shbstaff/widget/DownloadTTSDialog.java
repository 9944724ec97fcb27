package com.dorronor.shbstaff.widget;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorronor.shbstaff.R;

/**
 * Offers the two speech engines SettingActivity looks for (iFlytek and Google). A choice opens the
 * engine's page in the app store to download it and closes the dialog.
 */
public class DownloadTTSDialog extends Dialog {
    TextView xunfei;
    TextView google;

    public DownloadTTSDialog(Context context) {
        super(context, R.style.SettingsDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_tts);
        ButterKnife.bind(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xunfei:
                download("com.iflytek.speechcloud");
                break;
            case R.id.google:
                download("com.google.android.tts");
                break;
        }
        // This runs for every click, so an id outside both cases also closes the dialog without
        // opening anything.
        dismiss();
    }

    private void download(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // The dialog's context may not be an activity, and starting an activity from a
        // non-activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
