package com.dorronor.shbstaff.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorronor.shbstaff.R;

/**
 * A web page screen: loads the "url" extra in a WebView and shows the page title.
 */
public class WhatSpeechActivity extends BaseActivity {

    WebView webView;
    TextView titleName;

    @Override
    public void initView() {
        setContentView(R.layout.activity_what_speech);
        webView = findViewById(R.id.web_view);
        titleName = findViewById(R.id.title_name);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleName.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
