/*
 * Builds and shows an alert with the given message and one negative button, whose
 * DismissAndFinishListener closes the dialog and then the activity; PayUtil.showErrMessage posts
 * it to the UI thread.
 */
package com.pay.paytypelibrary;

import android.app.Activity;
import android.app.AlertDialog;

public final class ErrorMessageRunnable implements Runnable {
    public final Activity activity;
    public final String message;

    public ErrorMessageRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setNegativeButton("确定", new DismissAndFinishListener(this));
        builder.create().show();
    }
}
