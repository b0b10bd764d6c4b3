/*
 * Shows an error message in a popup that drops down beneath the given anchor view as soon as it is
 * constructed. Tapping the message area dismisses it through onClick. The popup is focusable and
 * touchable outside, so touches outside it also close it.
 */
package com.zy.cpvb.mywidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;

/**
 * 错误提示
 */
public class ErrorPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View rootView;

    public ErrorPopupWindow(Context mContext, View parent, String error) {
        context = mContext;
        rootView = LayoutInflater.from(context).inflate(
                R.layout.item_prompt_pop, null);
        TextView mTvErrorMessage = (TextView) rootView.findViewById(R.id.tv_error_message);
        RelativeLayout mRlPromptPop = (RelativeLayout) rootView.findViewById(R.id.ll_prompt_pop);
        mTvErrorMessage.setText(error);
        mRlPromptPop.setOnClickListener(this);
        // Makes the layout's root background partly transparent, at 200 of 255.
        rootView.getBackground().setAlpha(200);
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // The background drawable is set together with setOutsideTouchable so that touches outside
        // the popup dismiss it.
        this.setBackgroundDrawable(new ColorDrawable());
        this.setContentView(rootView);
        this.showAsDropDown(parent, 0, 0);
    }

    public void onClick(View view) {
        dismiss();
    }
}
