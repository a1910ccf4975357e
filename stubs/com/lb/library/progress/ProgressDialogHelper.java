/*
 * Stand-in for com.lb.library.progress.ProgressDialogHelper, part of an outside library that no
 * registry serves: one progress dialog with a message, shown and closed by static calls.
 */
package com.lb.library.progress;

import android.app.ProgressDialog;
import android.content.Context;

public final class ProgressDialogHelper {

    private static ProgressDialog dialog;

    public static void show(Context context, String message) {
        dismiss(context);
        dialog = ProgressDialog.show(context, null, message, true);
    }

    public static void dismiss(Context context) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = null;
    }
}
