/*
 * Application object that tracks open activities, runs a once-a-second clock against stored lock
 * times, and turns each StartLockBean event into a screen lock. The clock and the floating button
 * post StartLockBean on the default EventBus; onStartLockBean, registered in onCreate, gets it on
 * the main thread, may vibrate, then picks a lock path from the stored lock type. The static
 * getters return null until onCreate has run, and PowerAdmin, DataUtil callers and the database
 * helper depend on them.
 */
package com.telmerel.shdaolock.AD;

import android.app.*;
import android.content.*;
import android.graphics.Color;
import android.os.*;
import android.provider.Settings;
import android.view.*;

import com.telmerel.shdaolock.Activity.OpenPowerIntentActivity;
import com.telmerel.shdaolock.Bean.*;
import com.telmerel.shdaolock.Util.DataUtil;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;

import org.greenrobot.eventbus.*;

import java.text.SimpleDateFormat;
import java.util.*;

public class MyApp extends Application {
    private static MyApp mMyApp;
    /**
     * Filled and emptied by BaseActivity's onCreate and onDestroy, so exit can finish every open
     * screen.
     */
    private final List<Activity> mActivityList = new ArrayList<>();
    private Runnable mTimeRunnable;

    public static Context getContext() {
        return mMyApp;
    }

    public static MyApp getInstance() {
        return mMyApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mMyApp = this;
        EventBus.getDefault().register(this);
    }

    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    public void exit() {
        // Walks a copy so that removals made by BaseActivity.onDestroy cannot change the list
        // being iterated.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void startTime() {
        // A second call returns here, so only one clock loop ever runs.
        if (mTimeRunnable != null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        mTimeRunnable = () -> {
            long now = System.currentTimeMillis();
            // Stored times must be "HH:mm:ss" strings for the plain equality below to match, e.g.
            // "07:05:00".
            String time = new SimpleDateFormat("HH:mm:ss").format(now);
            for (TimeBean timeBean : TimeBeanSqlUtil.getInstance().searchAll()) {
                if (timeBean.getEnable() && time.equals(timeBean.getTime())) {
                    EventBus.getDefault().post(new StartLockBean(true));
                    // Several rows with the same enabled time still give just one lock per tick.
                    break;
                }
            }
            // Waits to the next whole second: at now % 1000 = 250 the delay is 750 ms, so each
            // second's string is checked once.
            handler.postDelayed(mTimeRunnable, 1000 - now % 1000);
        };
        handler.post(mTimeRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartLockBean(StartLockBean bean) {
        if (!bean.isLock()) {
            return;
        }
        // A 100 ms buzz when vibration is turned on in the settings.
        if (DataUtil.getLockVibrary(this)) {
            getSystemService(Vibrator.class).vibrate(100);
        }
        // Type 0 uses the black overlay, type 1 the device admin and any other value the
        // accessibility service. A missing right opens the page that grants it instead of locking.
        switch (DataUtil.getLockType(this)) {
            case 0:
                softLock();
                break;
            case 1:
                if (PowerAdmin.getInstance().isActive()) {
                    PowerAdmin.getInstance().lockNow();
                } else {
                    startActivity(new Intent(this, OpenPowerIntentActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            default:
                if (!LockAccessibilityService.lock()) {
                    startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
        }
    }

    private void softLock() {
        // Without overlay permission this only opens the permission page and returns; the user
        // must lock again after granting it.
        if (!YYPerUtils.hasOp()) {
            YYPerUtils.openOp();
            return;
        }
        WindowManager windowManager = getSystemService(WindowManager.class);
        View black = new View(this);
        black.setBackgroundColor(Color.BLACK);
        // Tapping the black view removes it, which is the only way shown to undo this lock.
        black.setOnClickListener(v -> windowManager.removeView(black));
        windowManager.addView(black, new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
    }
}
