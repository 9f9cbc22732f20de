/*
 * Keeps one shared instance that shows and hides a modal loading dialog. showProgress builds a new
 * untitled dialog from custom_progress on each call and stores it in mDialog, and hideProgress
 * dismisses whatever mDialog holds.
 */
package com.cynolin;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomProgress {
    public static CustomProgress customProgress;
    private Dialog mDialog;
    private ProgressBar mProgressBar;

    public static CustomProgress getInstance() {
        if (customProgress == null) {
            customProgress = new CustomProgress();
        }
        return customProgress;
    }

    public void showProgress(Context context, String message, boolean cancelable) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.setContentView(R.layout.custom_progress);
        mProgressBar = (ProgressBar) mDialog.findViewById(R.id.progress_bar);
        TextView txt = (TextView) mDialog.findViewById(R.id.progress_text);
        // Concatenation shows a null message as the text null instead of throwing.
        txt.setText("" + message);
        txt.setVisibility(View.VISIBLE);

        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setIndeterminate(true);

        // The same flag controls cancelling by the back button and by touches outside the dialog.
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);

        mDialog.show();
    }

    public void hideProgress() {
        if (mDialog != null) {
            try {
                // Errors from dismiss are ignored, and mDialog is cleared in finally so a second
                // hide does nothing.
                mDialog.dismiss();
            } catch (Exception e) {
            } finally {
                mDialog = null;
            }
        }
    }
}
