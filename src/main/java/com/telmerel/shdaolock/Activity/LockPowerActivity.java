/*
 * Screen for choosing how to lock and whether to show the floating lock button. The radio group's
 * child index is saved as the lock type that MyApp switches on, and the float switch saves its
 * state and shows or hides the button through FloatButtomUtils.
 */
package com.telmerel.shdaolock.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.*;

import com.telmerel.shdaolock.AD.MyApp;
import com.telmerel.shdaolock.R;
import com.telmerel.shdaolock.Util.*;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;

public class LockPowerActivity extends BaseActivity implements MyNameDetailView.onItemClickListener {
    private MyNameDetailView mIdFloatLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_lock_power);
        // The stored type is capped at 2, so any larger value checks the third button. The button
        // order must match MyApp's types 0, 1 and 2.
        RadioGroup radioGroup = findViewById(R.id.id_lock_type);
        ((RadioButton) radioGroup.getChildAt(Math.min(DataUtil.getLockType(MyApp.getContext()), 2))).setChecked(true);
        // Saves the index of the checked child, not its view id, so reordering the buttons changes
        // the stored types.
        radioGroup.setOnCheckedChangeListener((group, checkedId) ->
                DataUtil.setLockType(MyApp.getContext(), group.indexOfChild(group.findViewById(checkedId))));

        mIdFloatLayout = findViewById(R.id.id_float_layout);
        mIdFloatLayout.setChecked(DataUtil.getFloatLock(MyApp.getContext()));
        mIdFloatLayout.setOnItemClickListener(this);
        findViewById(R.id.id_setting_layout).setOnClickListener(v -> ActivityUtil.skipActivity(this, LockSettingActivity.class));
    }

    @Override
    public void onChecked(boolean b) {
        // Switching on without overlay permission opens the permission page and puts the switch
        // back off, leaving the saved setting unchanged.
        if (b && !YYPerUtils.hasOp()) {
            YYPerUtils.openOp();
            mIdFloatLayout.setChecked(false);
            return;
        }
        // Saved before the button changes, so MainActivity can show it again from the stored
        // value.
        DataUtil.setFloatLock(MyApp.getContext(), b);
        if (b) {
            FloatButtomUtils.getInstance().show();
        } else {
            FloatButtomUtils.getInstance().hide();
        }
    }

    @Override
    public void onItemClick(View v) {
    }
}
