/*
 * Yes/no dialog helper: the negative button reports false and the positive one true. Closing by
 * back or an outside tap, where allowed, does not call the listener.
 */
package com.telmerel.shdaolock.Util;

import android.app.AlertDialog;
import android.content.Context;

public class LayoutDialogUtil {
    public static void showSureDialog(Context context, String title, String msg, boolean cancelable, boolean cancelOnTouchOutside,
                                      String cancelText, String sureText, OnResultClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setNegativeButton(cancelText, (dialog, which) -> listener.result(false))
                .setPositiveButton(sureText, (dialog, which) -> listener.result(true))
                .show().setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    public interface OnResultClickListener {
        void result(boolean b);
    }
}
