/*
 * Builds a short, vertically centred Toast with a custom layout. It inflates from the application
 * context, so it works without an Activity. Each call makes a fresh toast and view, and the caller
 * must call show().
 */
package com.zy.cpvb.mywidget;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.cpvb.R;
import com.zy.cpvb.application.MyApplication;

/**
 * 自定义Toast
 */
public class MyToast {
    /**
     * These static fields are overwritten on every call and hold only the most recent toast.
     */
    private static Toast toast = null;
    private static View layout_upload_toast = null;
    private static TextView tv_upload_toast = null;

    public static Toast getInstance(String message) {
        layout_upload_toast = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.layout_upload_toast, null);
        tv_upload_toast = (TextView) layout_upload_toast.findViewById(R.id.tv_upload_toast);
        tv_upload_toast.setText(message);
        toast = new Toast(MyApplication.getInstance());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(layout_upload_toast);
        return toast;
    }


}
