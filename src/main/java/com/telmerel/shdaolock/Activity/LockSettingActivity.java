/*
 * Settings screen for the floating lock button. On each resume it loads the stored alpha, width
 * and vibration values into its controls, and it sends changes on as they happen. Slider moves go
 * straight to FloatButtomUtils so the button updates live, and the vibration switch is saved
 * through DataUtil. The listeners are attached only when YYPerUtils.hasOp passes; otherwise the
 * activity asks for that permission and closes. While the screen is open, the button is shown if
 * the float-lock setting is off, and it is hidden again when the user leaves through the title
 * bar's back action.
 */
package com.telmerel.shdaolock.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.telmerel.shdaolock.AD.MyApp;
import com.telmerel.shdaolock.R;
import com.telmerel.shdaolock.Util.DataUtil;
import com.telmerel.shdaolock.Util.FloatButtomUtils;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class LockSettingActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_lock_setting);
        initView();
        init();
        if (YYPerUtils.hasOp()) {
            // With the float-lock setting on, nothing changes here; with it off, the button is
            // shown only for this screen and hidden again in onBackClick.
            if (DataUtil.getFloatLock(MyApp.getContext())){

            }else {
                //显示锁屏按钮
                FloatButtomUtils.getInstance().show();
            }
            setSeekBar();
        }else {
            // Without the permission, openOp starts the request and the activity finishes, so the
            // user must reopen this screen after granting it.
            YYPerUtils.openOp();
            finish();
        }
    }

    private void init() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onMenuClick(View v) {
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                // Mirrors onCreate: the button is hidden only when the float-lock setting is off,
                // which is the case in which this screen showed it.
                if (DataUtil.getFloatLock(MyApp.getContext())){

                }else {
                    //隐藏锁屏按钮
                    FloatButtomUtils.getInstance().hide();
                }
                finish();
            }
        });
    }

    private void setSeekBar() {

        mIdVibraryLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean b) {
                DataUtil.setLockVibrary(MyApp.getContext(), b);
            }

            @Override
            public void onItemClick(View v) {

            }
        });

        mIdSeekbarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress i is passed on unchanged, so its range is whatever maximum the layout
                // gives this slider.
                FloatButtomUtils.getInstance().updateAlpha(MyApp.getContext(), i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //当拖动滚动条开始
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //当拖动滚动条结束
            }
        });
        mIdSeekbarWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                FloatButtomUtils.getInstance().updateWidth(MyApp.getContext(), i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //当拖动滚动条开始
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //当拖动滚动条结束
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate has attached the listeners (when the permission was present), so
        // setProgress also fires onProgressChanged if the value changes, which pushes the stored
        // alpha and width to the button.
        mIdSeekbarAlpha.setProgress(DataUtil.getLockFloatAlpha(MyApp.getContext()));
        mIdSeekbarWidth.setProgress(DataUtil.getLockFloatWidth(MyApp.getContext()));
        mIdVibraryLayout.setChecked(DataUtil.getLockVibrary(MyApp.getContext()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private TitleBarView mIdTitleBar;
    private SeekBar mIdSeekbarAlpha;
    private SeekBar mIdSeekbarWidth;
    private MyNameDetailView mIdVibraryLayout;

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdSeekbarAlpha = findViewById(R.id.id_seekbar_alpha);
        mIdSeekbarWidth = findViewById(R.id.id_seekbar_width);
        mIdVibraryLayout = findViewById(R.id.id_vibrary_layout);
    }


}
