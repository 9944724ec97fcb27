/*
 * initView wires both buttons to onClick, and initData observes the view model's content LiveData,
 * which refills tvContent on each change while this activity is at least started.
 */
package com.dorronor.shbstaff.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.MyProtocolViewModel;
import com.dorronor.shbstaff.model.ProtocolModel;
import com.orhanobut.hawk.Hawk;

/**
 * First launch: shows the protocol text from the server. Agreeing stores "is_first_enter" false
 * and opens the login; disagreeing closes the app.
 */
public class ProtocolActivity extends BaseActivity implements View.OnClickListener {

    TextView tvContent;

    @Override
    public void initView() {
        setContentView(R.layout.activity_protocol);
        tvContent = findViewById(R.id.tv_protocol_content);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.tv_disagree).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // ViewModelProviders scopes the model to this activity, so the same instance survives a
        // rotation.
        MyProtocolViewModel protocolViewModel = ViewModelProviders.of(this).get(MyProtocolViewModel.class);
        protocolViewModel.getContent().observe(this, new Observer<ProtocolModel>() {
            @Override
            public void onChanged(ProtocolModel model) {
                tvContent.setText(model.getPrivacy_protocol_content());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agree:
                // Written before the login starts, so the flag is already false if the app is
                // killed during login.
                Hawk.put("is_first_enter", false);
                startActivity(new Intent(this, NewLoginActivity.class));
                finish();
                break;
            case R.id.tv_disagree:
                // Disagreeing only finishes this activity; nothing is stored, so the first-launch
                // flag stays as it was.
                finish();
                break;
        }
    }
}
