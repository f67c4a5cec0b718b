package com.sydalia.physiologysolution.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.sydalia.physiologysolution.R;

import java.util.Arrays;

/**
 * Alerts shared by the screens.
 */
public class CommonMethod {

    /**
     * Shows an alert whose Ok only closes it.
     */
    public void showAlert(String title, String message, Context context) {
        alert(title, message, context, false);
    }

    /**
     * Shows an alert whose Ok also finishes the activity, so the user is back on the screen
     * before it.
     */
    public void showListAleart(String title, String message, Context context) {
        alert(title, message, context, true);
    }

    private void alert(String title, String message, final Context context, final boolean finish) {
        new AlertDialog.Builder(context, R.style.CustomDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finish) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .show();
    }

    /**
     * Colours the action bar and the status bar by class: a label of
     * dialog_single_choice_array takes the colour of its row. Any other value leaves the default
     * colours.
     */
    public void setClassColour(AppCompatActivity activity, String str_Class) {
        int[] colours = {R.color.mbbs_color, R.color.dental_color, R.color.bpt_color, R.color.nursing_color};
        int index = Arrays.asList(activity.getResources().getStringArray(R.array.dialog_single_choice_array)).indexOf(str_Class);
        if (index >= 0) {
            int colour = activity.getResources().getColor(colours[index]);
            activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(colour));
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(colour);
            }
        }
    }
}
