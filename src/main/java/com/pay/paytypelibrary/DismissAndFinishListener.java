/*
 * Button handler for the error dialog: dismisses the dialog, then finishes the activity stored in
 * the ErrorMessageRunnable that built it.
 */
package com.pay.paytypelibrary;

import android.content.DialogInterface;

public class DismissAndFinishListener implements DialogInterface.OnClickListener {
    public final ErrorMessageRunnable runnable;

    public DismissAndFinishListener(ErrorMessageRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        runnable.activity.finish();
    }
}
