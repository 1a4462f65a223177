/*
 * App settings kept in the private "DataUtil" preferences, each with a getter that has a default
 * and a setter that saves with apply. The defaults are float button off, lock type 0, no
 * vibration, opacity 100 and width 60.
 */
package com.telmerel.shdaolock.Util;

import android.content.*;

public class DataUtil {
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("DataUtil", Context.MODE_PRIVATE);
    }

    public static boolean getFloatLock(Context context) {
        return getSp(context).getBoolean("FloatLock", false);
    }

    public static void setFloatLock(Context context, boolean floatLock) {
        getSp(context).edit().putBoolean("FloatLock", floatLock).apply();
    }

    /**
     * MyApp reads 0 as overlay lock, 1 as device admin and anything else as accessibility;
     * LockPowerActivity writes the radio index here.
     */
    public static int getLockType(Context context) {
        return getSp(context).getInt("LockType", 0);
    }

    public static void setLockType(Context context, int lockType) {
        getSp(context).edit().putInt("LockType", lockType).apply();
    }

    public static boolean getLockVibrary(Context context) {
        return getSp(context).getBoolean("LockVibrary", false);
    }

    public static void setLockVibrary(Context context, boolean vibrary) {
        getSp(context).edit().putBoolean("LockVibrary", vibrary).apply();
    }

    /**
     * A percentage; FloatButtomUtils divides by 100, so 40 gives an alpha of 0.4.
     */
    public static int getLockFloatAlpha(Context context) {
        return getSp(context).getInt("LockFloatAlpha", 100);
    }

    public static void setLockFloatAlpha(Context context, int alpha) {
        getSp(context).edit().putInt("LockFloatAlpha", alpha).apply();
    }

    /**
     * In dp; FloatButtomUtils multiplies by screen density, so 60 at density 2.0 gives a 120 px
     * square.
     */
    public static int getLockFloatWidth(Context context) {
        return getSp(context).getInt("LockFloatWidth", 60);
    }

    public static void setLockFloatWidth(Context context, int width) {
        getSp(context).edit().putInt("LockFloatWidth", width).apply();
    }
}
