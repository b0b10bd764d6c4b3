/*
 * Builds and shows a separate AlertDialog from the stored context and theme, then fills a prompt
 * layout with one or two texts. This instance holds the flags and acts as the confirm button's
 * listener. On confirm, the shown dialog is cancelled, and the flags decide what happens next: the
 * activity passed as context is finished, the OK listener is called, or nothing more happens. Each
 * createConfirmDialog call replaces the dialog and view fields with new ones.
 */
package com.zy.cpvb.mywidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.zy.cpvb.R;

/**
 * 提示框
 */
public class MyPromptBox extends AlertDialog implements android.view.View.OnClickListener {
    private TextView mTvConfirm;
    private TextView mTvPromptTitle;
    private TextView mTvPromptTitle1;
    private AlertDialog myRenewalConfirmDialog;
    private TextView mTvPromptContent;
    /**
     * Defaults to true, so with no company name set, confirming finishes the host activity.
     */
    private boolean mIsInvolved = true;
    /**
     * Only the four-argument create sets this. Once set, it stays for later calls on the same
     * instance and routes confirm to the listener.
     */
    private String mCompanyName;
    private Context mContext;
    private int mThemeResId;

    public MyPromptBox(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        this.mThemeResId = theme;
    }

    /**
     * 创建提示对话框
     *
     * @param title :显示的信息
     */
    public void createConfirmDialog(String title) {
        // Shown before setParams because AlertDialog installs its own layout when first shown,
        // which would replace content set earlier.
        myRenewalConfirmDialog = new AlertDialog.Builder(mContext, mThemeResId).create();
        myRenewalConfirmDialog.show();
        setParams(myRenewalConfirmDialog, title);
    }

    public void createConfirmDialog(String title, boolean isInvolved) {
        this.mIsInvolved = isInvolved;
        myRenewalConfirmDialog = new AlertDialog.Builder(mContext, mThemeResId).create();
        myRenewalConfirmDialog.show();
        setParams(myRenewalConfirmDialog, title);
    }


    public void createConfirmDialog(String title_1, String title_2, boolean isInvolved) {
        this.mIsInvolved = isInvolved;
        myRenewalConfirmDialog = new AlertDialog.Builder(mContext, mThemeResId).create();
        myRenewalConfirmDialog.show();
        setParams(myRenewalConfirmDialog, title_1, title_2);
    }

    public void createConfirmDialog(String title_1, String title_2, boolean isInvolved, String companyName) {
        this.mIsInvolved = isInvolved;
        this.mCompanyName = companyName;

        myRenewalConfirmDialog = new AlertDialog.Builder(mContext, mThemeResId).create();
        myRenewalConfirmDialog.show();
        setParams(myRenewalConfirmDialog, title_1, title_2);
    }

    /**
     * This one-text variant puts the text in the content view and hides the title view.
     */
    private void setParams(AlertDialog myRenewalConfirmDialog, String title) {
        Window window = myRenewalConfirmDialog.getWindow();
        window.setContentView(R.layout.layout_prompt_box);
        // The window fills the screen, and the layout's own contents are centred within it.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);

        mTvConfirm = (TextView) window.findViewById(R.id.tv_confirm_renewal);

        mTvPromptTitle1 = (TextView) window.findViewById(R.id.tv_prompt_title);

        mTvPromptContent = (TextView) window.findViewById(R.id.tv_prompt_content);

        mTvPromptContent.setText(title);
        mTvPromptTitle1.setVisibility(View.GONE);

        mTvConfirm.setOnClickListener(this);
    }

    private void setParams(AlertDialog myRenewalConfirmDialog, String title_1, String title_2) {
        Window window = myRenewalConfirmDialog.getWindow();
        window.setContentView(R.layout.layout_prompt_box);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);


        mTvConfirm = (TextView) window.findViewById(R.id.tv_confirm_renewal);
        mTvPromptTitle = (TextView) window.findViewById(R.id.tv_prompt_title);
        mTvPromptContent = (TextView) window.findViewById(R.id.tv_prompt_content);

        mTvPromptTitle.setText(title_1);
        mTvPromptContent.setText(title_2);

        mTvConfirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm_renewal:
                myRenewalConfirmDialog.cancel();
                // If mIsInvolved is true and the company name is empty, the activity is finished.
                // If mIsInvolved is true and a name is set, the listener is called. If mIsInvolved
                // is false, the prompt is only closed.
                if (mIsInvolved && TextUtils.isEmpty(mCompanyName)) {
                    if (mContext instanceof Activity) {
                        setOwnerActivity((Activity) mContext);
                    }

                    // When the context is not an Activity, the owner may be null, and confirm then
                    // only closes the prompt.
                    Activity ownerActivity = getOwnerActivity();
                    if (ownerActivity != null)
                        ownerActivity.finish();
                } else if (mIsInvolved && !TextUtils.isEmpty(mCompanyName)) {
                    if (mOnSelectOKItemListener != null) {
                        mOnSelectOKItemListener.selectOKItem();
                    }

                }
                break;
        }
    }

    public OnSelectedOKItemListener mOnSelectOKItemListener;

    public interface OnSelectedOKItemListener {
        void selectOKItem();
    }

    public void setOnSelectOKItemListener(OnSelectedOKItemListener onSelectOKItemListener) {
        mOnSelectOKItemListener = onSelectOKItemListener;
    }
}
