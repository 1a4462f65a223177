// Ads are a service that isn't here: when an ad is due, a plain stand-in dialog takes its place.
package com.telmerel.shdaolock.AD;

import android.app.*;
import android.content.*;
import android.net.*;

public class ADSDK {
    /**
     * Base of file URLs for pages packed in the app's assets; the test expects page URLs such as
     * HOST + "/server.html".
     */
    public static final String HOST = "file:///android_asset";
    public static boolean mIsGDT = false;
    private static final ADSDK ourInstance = new ADSDK();

    public static ADSDK getInstance() {
        return ourInstance;
    }

    /**
     * No active network gives null info and so false; an active one must also report connected.
     */
    public boolean isNetworkConnected(Context context) {
        NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows the dialog at most once per 24 hours (86,400,000 ms). Within that window the listener
     * gets true at once with no dialog; the test's second add within a day skips it. Otherwise the
     * dialog shows, and closing it in any way calls the listener with true.
     */
    public void showADWith24HourCheck(Activity activity, OnADActionListener listener) {
        SharedPreferences sp = activity.getSharedPreferences("ADSDK", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (sp.contains("lastAD") && now - sp.getLong("lastAD", 0) < 24 * 60 * 60 * 1000L) {
            listener.onActionExecute(true);
            return;
        }
        // The time is stamped before the dialog shows, so a dialog dismissed early still counts as
        // the day's ad.
        sp.edit().putLong("lastAD", now).apply();
        new AlertDialog.Builder(activity).setTitle("广告").setMessage("广告位（此处没有广告服务）")
                .setPositiveButton("关闭", null)
                .setOnDismissListener(dialog -> listener.onActionExecute(true)).show();
    }

    public interface OnADActionListener {
        void onActionExecute(boolean play);
    }
}
