// Stand-in for the maker's view library.
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.app.ActivityThread;
import android.widget.Toast;

public class ToastUtil {
    public static void err(String msg) {
        Toast.makeText(ActivityThread.currentApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void warning(String msg) {
        err(msg);
    }
}
