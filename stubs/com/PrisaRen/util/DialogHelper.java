/*
 * Stand-in for com.PrisaRen.util.DialogHelper, part of the maker's library that no registry
 * serves: one loading dialog, opened by show and closed by dismiss.
 */
package com.PrisaRen.util;

import android.app.Activity;
import android.app.ProgressDialog;

public final class DialogHelper {

    private static ProgressDialog dialog;

    public static void show(Activity activity) {
        dismiss();
        dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = null;
    }
}
