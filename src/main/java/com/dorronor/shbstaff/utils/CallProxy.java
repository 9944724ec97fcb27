/*
 * Wraps a Retrofit call and forwards every Call method to it unchanged, so code holding the proxy
 * behaves exactly as with the wrapped call.
 */
package com.dorronor.shbstaff.utils;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit call handed to callers in place of the one it wraps; every method goes to that call.
 */
public class CallProxy<T> implements Call<T> {
    /**
     * The wrapped call, set once in the constructor; it holds the request and the executed and
     * cancelled state.
     */
    private final Call<T> call;

    public CallProxy(Call<T> call) {
        this.call = call;
    }

    @Override
    public Response<T> execute() throws IOException {
        return call.execute();
    }

    @Override
    public void enqueue(Callback<T> callback) {
        call.enqueue(callback);
    }

    @Override
    public boolean isExecuted() {
        return call.isExecuted();
    }

    @Override
    public void cancel() {
        call.cancel();
    }

    @Override
    public boolean isCanceled() {
        return call.isCanceled();
    }

    @Override
    public Call<T> clone() {
        // Clones the wrapped call and wraps the copy, so a retried call is still a CallProxy and
        // can be run again.
        return new CallProxy<>(call.clone());
    }

    @Override
    public Request request() {
        return call.request();
    }

    @Override
    public Timeout timeout() {
        return call.timeout();
    }
}
