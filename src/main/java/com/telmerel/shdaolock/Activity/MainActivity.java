/*
 * Main screen: a list of saved times read from TimeBeanSqlUtil, ending in an extra add row, plus a
 * side drawer of app actions. Adding a time first needs a network connection and, unless
 * ADSDK.mIsGDT is set, an ad that reports it played; the time picker then stores an enabled
 * "HH:mm:ss" entry. Row switches, edits and deletes write straight back to TimeBeanSqlUtil.
 * showListView rebuilds the adapter from the database after those changes and on every resume.
 * onResume also shows the stored lock type and calls MyApp.startTime, and the lock button posts a
 * StartLockBean on EventBus for its subscribers to act on.
 */
package com.telmerel.shdaolock.Activity;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerel.shdaolock.AD.ADSDK;
import com.telmerel.shdaolock.AD.LiveWallpaperService;
import com.telmerel.shdaolock.AD.MyApp;
import com.telmerel.shdaolock.AD.PowerAdmin;
import com.telmerel.shdaolock.AD.StartLockBean;
import com.telmerel.shdaolock.Bean.TimeBean;
import com.telmerel.shdaolock.Bean.TimeBeanSqlUtil;
import com.telmerel.shdaolock.R;
import com.telmerel.shdaolock.Util.ActivityUtil;
import com.telmerel.shdaolock.Util.DataUtil;
import com.telmerel.shdaolock.Util.DebugUtli;
import com.telmerel.shdaolock.Util.FloatButtomUtils;
import com.telmerel.shdaolock.Util.LayoutDialogUtil;
import com.telmerel.shdaolock.Util.PhoneUtil;
import com.youyi.drawsdklibrary.SDK.DrawViewSDK;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnTimeBack;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyListView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity
        implements View.OnClickListener {

    private static final String TAG = "MainActivity";

    private LinearLayout mIdEmpty;
    private Intent mIntent;
    private LinearLayout mIdLeft;
    private DrawerLayout mIdDrawlayout;
    private TextView mIdVersion;
    private TextView mIdAdd;
    private LinearLayout mIdBtQuetion;
    private MyListView mIdListview;
    private LinearLayout mIdBtUpdate;
    private LinearLayout mIdServer;
    private View mIdServerLine;
    private LinearLayout mIdPrivate;
    private TextView mIdBtExit;
    private TitleBarView mIdTitleBar;
    private LinearLayout mIdUninstall;
    private Typeface mTypeFace;
    private ImageView mBtLock;
    private LinearLayout mIdPowerValueLayout;
    private TextView mIdPowerValue;
    private TextView mIdPowerSet;
    private RoundedImageView mImg;
    private LinearLayout mBtShareSdk;
    private LinearLayout mBtShareList;
    private RoundedImageView mImgUserLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_main);
        initView();
        mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/aa.ttf");
        // The floating button is shown at start only when the permission check passes and the
        // float-lock setting is on; no permission request is made from this screen.
        if (YYPerUtils.hasOp()) {
            //判断是否开启是否开启锁屏功能
            if (DataUtil.getFloatLock(MyApp.getContext())) {
                //显示锁屏按钮
                FloatButtomUtils.getInstance().show();
            }
        }
        // Release builds run YYSDK's isRightSignString check on the fixed string and exit the
        // whole app when it fails; debug builds skip the check.
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
        } else if (YYSDK.getInstance().isRightSignString("2c2f7441b196cb9205285e775e52ebcc")){

        }else {
            MyApp.getInstance().exit();
        }
        // Debug builds only: long-pressing the version text opens the DrawViewSDK drawing screen,
        // and the bitmap it returns is ignored.
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            mIdVersion.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DrawViewSDK.getInstance().startDraw(MainActivity.this, new DrawViewSDK.OnBitmapListener() {
                        @Override
                        public void result(boolean code, Bitmap bitmap) {

                        }
                    });
                    return true;
                }
            });
        }
        // Debug-only shortcut that starts both lock screens in one go; LockSettingActivity is
        // started last, so it ends up on top.
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            mIdPowerValue.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ActivityUtil.skipActivity(MainActivity.this,LockPowerActivity.class);
                    ActivityUtil.skipActivity(MainActivity.this,LockSettingActivity.class);
                    return true;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lock type 0 and lock type 1 each get their own label, and any other stored value is
        // shown as the accessibility lock.
        int lockType = DataUtil.getLockType(MyApp.getContext());
        switch (lockType) {
            case 0:
                mIdPowerValue.setText("软件锁屏");
                break;
            case 1:
                mIdPowerValue.setText("电源管理器锁屏");
                break;
            default:
                mIdPowerValue.setText("无障碍锁屏");
                break;
        }
        // Rebuilding on every resume picks up list changes made while this activity was in the
        // background.
        showListView();
        MyApp.getInstance().startTime();
    }

    private void initView() {
        mIdListview = findViewById(R.id.id_listview);
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mImgUserLogo = findViewById(R.id.img_user_logo);

        mIdBtQuetion = findViewById(R.id.id_bt_quetion);
        mIdVersion = findViewById(R.id.id_version);
        mIdBtUpdate = findViewById(R.id.id_bt_update);
        mIdServer = findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = findViewById(R.id.id_private);
        mIdUninstall = findViewById(R.id.id_uninstall);
        mIdBtExit = findViewById(R.id.id_bt_exit);


        mIdLeft = findViewById(R.id.id_left);
        mIdDrawlayout = findViewById(R.id.id_drawlayout);
        mIdAdd = findViewById(R.id.id_add);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdPowerValue = findViewById(R.id.id_power_value);
        mIdPowerSet = findViewById(R.id.id_power_set);
        mBtLock = findViewById(R.id.bt_lock);

        mBtLock.setOnClickListener(this);
        mIdAdd.setOnClickListener(this);
        mIdBtQuetion.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdUninstall.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);
        mImg = findViewById(R.id.img);

        mIdPowerValueLayout = findViewById(R.id.id_power_value_layout);
        mIdPowerValueLayout.setOnClickListener(this);
        mIdVersion.setText(getString(R.string.now_version) + PhoneUtil.getAPPVersion());
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onMenuClick(View v) {
                // Asks for confirmation first, then deletes every stored time and refreshes;
                // cancelling leaves the list untouched.
                LayoutDialogUtil.showSureDialog(MainActivity.this, "温馨提示",
                        "您确定要清空所有定时列表吗？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean b) {
                                if (b) {
                                    TimeBeanSqlUtil.getInstance().delAll();
                                    showListView();
                                }
                            }
                        });
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                // The title bar's back icon opens the side drawer from the start edge instead of
                // leaving the screen.
                mIdDrawlayout.openDrawer(Gravity.START);
            }
        });

        mBtShareList = findViewById(R.id.bt_share_list);
        mBtShareSdk = findViewById(R.id.bt_share_sdk);
        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);
    }

    private void sendMail() {
        try {
            // ACTION_SENDTO with a mailto URI is answered only by mail apps. The body holds the
            // brand, the model and a hint line, and the subject carries the app version. If no app
            // can handle it, startActivity throws and the error toast is shown.
            Intent data = new Intent(Intent.ACTION_SENDTO);
            String brand = getString(R.string.phone_brand) + PhoneUtil.getBrand();
            String model = getString(R.string.phone_model) + PhoneUtil.getModel();
            String hint = getString(R.string.feedback_hint);
            String body = brand + "\n" + model + "\n" + hint;
            data.setData(Uri.parse("mailto:feedback@mail.example"));
            data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject) + PhoneUtil.getAPPVersion());
            data.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(data);
        } catch (Exception e) {
            ToastUtil.err(getString(R.string.no_mail_app));
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; only views registered in initView reach this
        // method, and ids without a case do nothing.
        switch (v.getId()) {
            case R.id.id_power_value_layout:
                mIntent = new Intent(MainActivity.this, LockPowerActivity.class);
                startActivity(mIntent);
                break;
            case R.id.id_uninstall:
                PowerAdmin.getInstance().uninstall(MainActivity.this);
                break;
            case R.id.id_add:
                addtime();
                break;
            case R.id.id_bt_quetion:
                sendMail();
                break;
            case R.id.id_server:
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
                break;
            case R.id.id_private:
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
                break;
            case R.id.id_bt_update:
                openByMarket(MainActivity.this, getPackageName());
                break;
            case R.id.id_bt_exit:
                LayoutDialogUtil.showSureDialog(this, "温馨提示", "您是否要退出APP?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean b) {
                        if (b) {
                            MyApp.getInstance().exit();
                        }
                    }
                });
                break;
            case R.id.bt_lock:
                // Only posts the event; any locking is done by whichever EventBus subscriber
                // handles StartLockBean.
                EventBus.getDefault().post(new StartLockBean(true));
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(MainActivity.this);
                break;
            case R.id.bt_share_list:
                YYSDK.getInstance().jumpShareList(MainActivity.this);
                break;
        }
    }


    private void addtime() {
        // Without a network connection the user gets a warning and nothing else happens. With
        // ADSDK.mIsGDT set, the picker opens directly. Otherwise it opens only if the ad callback
        // reports play as true, so a skipped or failed ad adds nothing.
        if (!ADSDK.getInstance().isNetworkConnected(MyApp.getContext())) {
            ToastUtil.warning("请先打开网络");
            return;
        }
        if (ADSDK.mIsGDT) {
            pickNewTime();
        } else {
            ADSDK.getInstance().showADWith24HourCheck(MainActivity.this, new ADSDK.OnADActionListener() {
                @Override
                public void onActionExecute(boolean play) {
                    if (play) {
                        pickNewTime();
                    }
                }
            });
        }

    }

    private void pickNewTime() {
        // Opens YYSDK's time picker preset to zero hours, minutes and seconds.
        YYSDK.getInstance().choseTime(MainActivity.this, "添加时间", true, true, 0, 0, 0, new OnTimeBack() {
            @Override
            public void result(int hour, int minute, int second) {
                try {
                    // Zero-padding gives every stored time the same form, e.g. 7, 5, 0 becomes
                    // "07:05:00"; getSpit and delByID later work on this string.
                    String time = String.format("%02d:%02d:%02d", hour, minute, second);
                    // New entries start enabled; if saving throws, the error is only logged and
                    // the list is not refreshed.
                    TimeBeanSqlUtil.getInstance().add(new TimeBean(null, time, 0L, "", true));
                    showListView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //跳转到应用市场app详情界面
    public void openByMarket(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showListView() {
        List<TimeBean> timeBeanList = TimeBeanSqlUtil.getInstance().searchAll();
        // An empty result shows the empty-state view, but the adapter is still set, so the add row
        // stays visible.
        if (timeBeanList.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
        }
        mIdListview.setAdapter(new MyAdapter(timeBeanList));
    }

    /**
     * Shows one row per TimeBean plus one extra add row at the end, hence getCount returns size +
     * 1; e.g. 3 saved times give rows 0 to 2 as entries and row 3 as the add button.
     */
    private class MyAdapter extends BaseAdapter {
        private List<TimeBean> mList;

        public MyAdapter(List<TimeBean> timeBeanList) {
            mList = timeBeanList;
        }

        @Override
        public int getCount() {
            return mList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each row's
            // listeners are bound fresh for its own position.
            View inflate = View.inflate(MainActivity.this, R.layout.d_item_time, null);
            LinearLayout mIdMainLayout = inflate.findViewById(R.id.id_main_layout);
            TextView mBtAdd = inflate.findViewById(R.id.bt_add);
            SwitchCompat mIdSwitch = inflate.findViewById(R.id.id_switch);
            TextView mIdTime = inflate.findViewById(R.id.id_time);
            mIdTime.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/aa.ttf"));

            ImageView mIdMore = inflate.findViewById(R.id.id_more);
            // position == mList.size() marks the extra last row: the entry layout is hidden, and
            // the add button runs the same addtime checks as the id_add view.
            if (position == mList.size()) {
                mIdMainLayout.setVisibility(View.GONE);
                mBtAdd.setVisibility(View.VISIBLE);
                mBtAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addtime();
                    }
                });
            } else {
                mIdMainLayout.setVisibility(View.VISIBLE);

                mBtAdd.setVisibility(View.GONE);
                final TimeBean timeBean = mList.get(position);
                mIdTime.setText(timeBean.getTime());
                // The checked state is set before the listener is attached, so filling in the row
                // does not trigger a save.
                mIdSwitch.setChecked(timeBean.getEnable());
                mIdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Toggling updates the bean in memory and saves it back through add; the
                        // list is not rebuilt.
                        timeBean.setEnable(isChecked);
                        TimeBeanSqlUtil.getInstance().add(timeBean);
                    }
                });
                mIdMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] content = {"编辑", "删除"};
                        YYSDK.getInstance().showPopup(MainActivity.this, content, null, v, new OnSelectListener() {
                            @Override
                            public void onSelect(int i, String value) {
                                switch (i) {
                                    case 0:
                                        // The stored "HH:mm:ss" string is split to preset the
                                        // picker; a malformed part yields 0.
                                        int hour = getSpit(timeBean.getTime(), 0);
                                        int minute = getSpit(timeBean.getTime(), 1);
                                        int second = getSpit(timeBean.getTime(), 2);
                                        YYSDK.getInstance().choseTime(MainActivity.this, "编辑时间", true, true, hour, minute, second, new OnTimeBack() {
                                            @Override
                                            public void result(int hour, int minute, int second) {
                                                try {
                                                    String time = String.format("%02d:%02d:%02d", hour, minute, second);
                                                    // An edit changes only this bean's time and saves
                                                    // it, then the list is rebuilt from the database.
                                                    timeBean.setTime(time);
                                                    TimeBeanSqlUtil.getInstance().add(timeBean);
                                                    showListView();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 1:
                                        // The database entry is removed by its time string, then
                                        // the in-memory entry by position. Once the list is empty,
                                        // showListView is needed to reveal the empty view;
                                        // otherwise notifyDataSetChanged redraws the list, with
                                        // later rows moved up by one.
                                        TimeBeanSqlUtil.getInstance().delByID(timeBean.getTime());
                                        mList.remove(position);
                                        if (mList.size()==0){
                                            showListView();
                                        }else {
                                            notifyDataSetChanged();
                                        }
                                        break;
                                }
                            }
                        });
                    }
                });

            }
            return inflate;
        }
    }

    /**
     * Returns part i (0 for hours, 1 for minutes, 2 for seconds) of a colon-separated time as an
     * int. For example, ("08:05:30", 1) picks "05", trims it to "5" and returns 5. Empty or null
     * input returns 0, and so does a missing or non-numeric part, whose exception is caught and
     * logged.
     */
    private int getSpit(String time, int i) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            String s = time.split(":")[i];
            if (s.length()==2&&s.startsWith("0")){
                s=s.substring(1,2);
            }
            return Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Parses "HH:mm:ss" into a Date on the epoch's first day in the default time zone and returns
     * its epoch millis, so the result includes the zone offset; e.g. "01:00:00" gives 3600000 only
     * in UTC. Unparseable input is logged and returns 0.
     */
    public long parseTime(String time) {
        long milliseconds = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        try {
            milliseconds = sdf.parse(time).getTime();//毫秒
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milliseconds;
    }

    /**
     * Opens the system live-wallpaper picker with LiveWallpaperService preselected; if the device
     * cannot open that screen, the exception is only logged.
     */
    private void openSafe() {
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new
                    ComponentName(MainActivity.this, LiveWallpaperService.class));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopSafe() {
        WallpaperManager wm = null;
        try {
            // clear resets the wallpaper to the system default; an IOException is logged and
            // otherwise ignored.
            wm = WallpaperManager.getInstance(MyApp.getContext());
            wm.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when a live wallpaper is active and its package equals name; a static wallpaper
     * gives null info and so false, and any exception also gives false.
     */
    public boolean isLiveWallpaperRunning(Context context, String name) {
        try {
            WallpaperManager wManager = WallpaperManager.getInstance(context);
            WallpaperInfo wInfo = wManager.getWallpaperInfo();
            return null != wInfo && wInfo.getPackageName().equals(name);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


}
