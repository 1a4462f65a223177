/*
 * Base screen that adds each activity to MyApp's list on create and takes it out on destroy, so
 * MyApp.exit can finish all open screens.
 */
package com.telmerel.shdaolock.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.telmerel.shdaolock.AD.MyApp;

public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
