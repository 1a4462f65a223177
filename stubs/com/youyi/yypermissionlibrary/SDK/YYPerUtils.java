// Stand-in for the maker's permission library.
package com.youyi.yypermissionlibrary.SDK;

import android.app.ActivityThread;
import android.content.*;
import android.net.Uri;
import android.provider.Settings;

public class YYPerUtils {
    public static boolean hasOp() {
        return Settings.canDrawOverlays(ActivityThread.currentApplication());
    }

    public static void openOp() {
        Context context = ActivityThread.currentApplication();
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
