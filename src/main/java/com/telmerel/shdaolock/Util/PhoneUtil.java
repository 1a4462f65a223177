/*
 * Reads the app's version name from the package manager and the device brand and model from Build.
 */
package com.telmerel.shdaolock.Util;

import android.content.Context;
import android.os.Build;

import com.telmerel.shdaolock.AD.MyApp;

public class PhoneUtil {
    public static String getAPPVersion() {
        try {
            Context context = MyApp.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
