package com.dorronor.shbstaff.utils;

/**
 * The outcome of an HttpUtils2 request, on the main thread: onBeforeAnimate when it starts,
 * then onSuccess with the raw answer, or onErrorAnimate when it failed.
 */
public interface OnRequestSuccessCallback {
    void onSuccess(String url, String s);

    void onErrorAnimate();

    void onBeforeAnimate();
}
