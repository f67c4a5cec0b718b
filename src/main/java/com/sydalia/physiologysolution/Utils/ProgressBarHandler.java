/*
 * Shows a modal "Loading ..." dialog with a spinner over an Activity and blocks touches on that
 * Activity's window while it is up. The constructor builds the dialog once through
 * setProgressDialog. After that, show and dismiss each change the dialog and the window's
 * not-touchable flag together. The context must be an Activity, because both methods cast it to
 * reach the window.
 */
package com.sydalia.physiologysolution.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydalia.physiologysolution.R;

public class ProgressBarHandler {
    private Context mContext;
    private ProgressBar mProgressBar;
    private AlertDialog dialog;

    public ProgressBarHandler(Context context) {
        mContext = context;
        setProgressDialog();
        // Calling dismiss right after building clears the window's not-touchable flag, so a new
        // handler starts with touches enabled.
        dismiss();
    }

    /**
     * Sets the flag before showing, so the window ignores touches until dismiss clears it. Every
     * show needs a matching dismiss, or the screen stays unresponsive.
     */
    public void show() {
        ((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                (WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));
        dialog.show();
    }

    public void dismiss() {
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        dialog.dismiss();
    }

    //通过创建dialog实现
    public void setProgressDialog() {
        // Builds a centered horizontal row in code, holding the spinner followed by the label.
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(20, 20, 20, 20);
        linearLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The row and the spinner share this one centered WRAP_CONTENT params object.
        linearLayout.setLayoutParams(layoutParams);
        mProgressBar = new ProgressBar(mContext);
        mProgressBar.setIndeterminate(true);
        //设置进度条颜色
        mProgressBar.getIndeterminateDrawable().setColorFilter(
                mContext.getResources().getColor(R.color.Background), PorterDuff.Mode.SRC_ATOP);
        mProgressBar.setPadding(0, 0, 0, 0);
        mProgressBar.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParLoadingText = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParLoadingText.gravity = Gravity.CENTER;
        TextView tvLoading = new TextView(mContext);
        tvLoading.setText("Loading ...");
        tvLoading.setTextColor(Color.parseColor("#000000"));
        tvLoading.setTextSize(20);
        tvLoading.setLayoutParams(layoutParLoadingText);
        linearLayout.addView(mProgressBar);//添加ProgressBar
        linearLayout.addView(tvLoading);//添加loading文字
        //设置AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);//设置不可取消
        builder.setView(linearLayout);
        // Only creates the dialog; it appears once show is called.
        dialog = builder.create();
    }

}
