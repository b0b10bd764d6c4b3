/*
 * Base of a network request: a subclass does its blocking work in doRequest and shows the outcome
 * in handleResponse, while failures reach the listener given to the constructor through
 * handleRequestError. The cancel flag is volatile so that a read on one thread sees a write from
 * another. setExecTask and isCancel are package-private, for the request runner in the same
 * package.
 */
package com.zy.cpvb.netrequest;

import android.os.AsyncTask;

/**
 * 请求的公共基类: holds the listener, the error code and text, and the cancel flag that
 * RequestManager checks before and after doRequest.
 */
public abstract class RequestBase {

    public int errorCode;
    public String errorString = "";

    private OnRequestListener mListener;
    private volatile boolean mCancel = false;
    private AsyncTask<?, ?, ?> mExecTask;

    public RequestBase(OnRequestListener listener) {
        mListener = listener;
    }

    protected OnRequestListener getRequestListener() {
        return mListener;
    }

    /**
     * Runs on the worker thread. True sends the request on to handleResponse, false to
     * handleRequestError.
     */
    protected abstract boolean doRequest();

    /**
     * Runs on the UI thread after a successful doRequest.
     */
    protected abstract void handleResponse();

    protected void handleRequestError() {
        OnRequestListener listener = getRequestListener();
        if (listener != null) {
            listener.onRequestError(this);
        }
    }

    void setExecTask(AsyncTask<?, ?, ?> task) {
        mExecTask = task;
    }

    boolean isCancel() {
        return mCancel;
    }

    public interface OnRequestListener {
        void onRequestError(RequestBase request);
    }
}
