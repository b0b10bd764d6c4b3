/*
 * Sets up a ProgressDialog with the given message that stays open when the user touches outside
 * it; callers still show it.
 */
package com.zy.cpvb.mywidget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 自定义ProgressDialog
 */
public class MyProgressDialog extends ProgressDialog {
    public MyProgressDialog(Context context, String message) {
        super(context);
        setCanceledOnTouchOutside(false);
        this.setMessage(message);
    }
}
