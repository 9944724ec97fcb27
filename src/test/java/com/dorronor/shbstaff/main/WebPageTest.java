/*
 * Starts the web page screen with a url extra that points at a page on the server. Through
 * Robolectric's WebView shadow it checks that this same URL was the last one loaded.
 */
package com.dorronor.shbstaff.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.WhatSpeechActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The web page screen loads the page at its "url" extra. */
public class WebPageTest extends AppTestBase {

    @Test
    public void loadsUrl() {
        String url = server.baseUrl() + "page/rank";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhatSpeechActivity.class).putExtra("url", url);
        WhatSpeechActivity activity = Robolectric.buildActivity(WhatSpeechActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        // The shadow records the URL handed to the WebView and fetches no page, so this checks
        // only what the screen asked to load.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
