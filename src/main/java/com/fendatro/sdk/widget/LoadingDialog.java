/*
 * Holds at most one loading dialog in a static field. Showing dismisses and forgets any previous
 * dialog first, and cancelling dismisses the dialog and clears the field.
 */
package com.fendatro.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The one loading dialog of the SDK, shown while a request runs.
 */
public class LoadingDialog {

    private static Dialog mLoadingDialog;

    public static void showDialogForLoading(Activity context, String msg, boolean cancelable) {
        // A finishing activity cannot host a new window, so nothing happens and any existing
        // dialog is left as it is.
        if (context == null || context.isFinishing()) {
            return;
        }
        cancelDialogForLoading();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24dp of padding in pixels, e.g. 72 px at density 3.0.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        // A null or empty msg falls back to the default loading text.
        textView.setText(TextUtils.isEmpty(msg) ? "加载中..." : msg);
        layout.addView(textView);
        mLoadingDialog = new Dialog(context);
        mLoadingDialog.setContentView(layout);
        mLoadingDialog.setCancelable(cancelable);
        // Back closes the dialog only when cancelable is true; a touch outside never closes it.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // Cleared even when the dialog was not showing, so the static field stops referring to
            // the old activity's dialog.
            mLoadingDialog = null;
        }
    }
}
