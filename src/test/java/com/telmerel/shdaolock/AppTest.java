/*
 * Robolectric tests that drive the app through views, dialogs, shadows and intents, then check
 * saved settings, stored times, overlay windows and lock results. Each test starts as a debug
 * build, since the main screen finishes at once otherwise. After each test the shared singletons
 * (EventBus registration, floating button, database helper) are reset. The helpers open activities
 * into screen, click and then run the main looper so posted work finishes, pop the next started
 * intent, and find overlay views in the shadow window manager.
 */
package com.telmerel.shdaolock;

import static org.junit.Assert.*;
import static com.telmerel.shdaolock.R.id.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.admin.DevicePolicyManager;
import android.content.*;
import android.content.pm.ApplicationInfo;
import android.net.*;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.telmerel.shdaolock.AD.*;
import com.telmerel.shdaolock.Activity.*;
import com.telmerel.shdaolock.Bean.*;
import com.telmerel.shdaolock.Util.*;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activity opened last; view, child and row all search it.
     */
    private Activity screen;

    @Before
    public void debugBuild() {
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    @After
    public void reset() { // singletons outlive tests
        EventBus.getDefault().unregister(app);
        FloatButtomUtils.getInstance().hide();
        // Cleared so the next test builds a new helper on its own application context and
        // database.
        ReflectionHelpers.setStaticField(TimeBeanSqlUtil.class, "sInstance", null);
    }

    private Activity open(Class<? extends Activity> type, Intent intent) {
        // setup runs the activity through create, start, resume and becoming visible.
        return screen = Robolectric.buildActivity(type, intent).setup().get();
    }

    private Activity main() {
        return open(MainActivity.class, null);
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    private View child(int id, int index) {
        return ((ViewGroup) view(id)).getChildAt(index);
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        // Runs queued main-thread work, such as EventBus deliveries and dialog callbacks, so
        // results can be checked right after a click.
        ShadowLooper.idleMainLooper();
    }

    private void click(int id) {
        click(view(id));
    }

    private Intent next() {
        // Each call pops one intent, oldest first, so tests read started screens in the order they
        // were started.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertNext(String action) {
        assertEquals(action, next().getAction());
    }

    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void clickSure() {
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * The dialog's custom view holds three NumberPickers for hours, minutes and seconds: picking
     * 7, 5, 0 saves "07:05:00". Each picker's starting value is checked against preset before the
     * new one is set and confirmed.
     */
    private void pick(int[] preset, int... time) {
        ViewGroup pickers = (ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0);
        for (int i = 0; i < 3; i++) {
            assertEquals(preset[i], ((NumberPicker) pickers.getChildAt(i)).getValue());
            ((NumberPicker) pickers.getChildAt(i)).setValue(time[i]);
        }
        clickSure();
    }

    private View row(int position, int id) {
        ListView list = (ListView) view(id_listview);
        // Builds the row view from the adapter directly, so no layout pass is needed to reach it.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    private List<TimeBean> stored() {
        return TimeBeanSqlUtil.getInstance().searchAll();
    }

    private View window(Class<?> type) {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
            // Matches the exact class: View.class finds the black lock overlay, and TextView.class
            // finds the floating button.
            if (view.getClass() == type) {
                return view;
            }
        }
        return null;
    }

    private void adminLock() {
        DataUtil.setLockType(app, 1);
        // Marks PowerAdmin active in the shadow, so isActive is true and lockNow works.
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(app, PowerAdmin.class));
    }

    private boolean locked() {
        // Under Robolectric, a device-admin lockNow shows up as a locked keyguard.
        return app.getSystemService(KeyguardManager.class).isKeyguardLocked();
    }

    @Test
    public void startOpensMainScreenOrExitsAsRelease() {
        assertFalse(main().isFinishing());
        assertEquals("当前版本：1.0", text(view(id_version)));
        assertEquals("软件锁屏", text(view(id_power_value)));
        // With the debug flag cleared, a fresh main screen finishes during start.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(main().isFinishing());
    }

    @Test
    public void titleBackOpensDrawer() {
        screen = Robolectric.buildActivity(MainActivity.class).create().get(); // not laid out: opens at once
        child(id_title_bar, 0).performClick();
        assertTrue(((DrawerLayout) view(id_drawlayout)).isDrawerOpen(Gravity.START));
    }

    @Test
    public void drawerRowsOpenTheirPages() {
        main();
        click(id_bt_update);
        assertEquals("market://details?id=com.telmerel.shdaolock", next().getDataString());
        click(bt_share_sdk);
        assertEquals("第三方SDK列表", shadowOf(dialog()).getTitle());
        click(bt_share_list);
        assertEquals("个人信息共享清单", shadowOf(dialog()).getTitle());
        click(id_private);
        assertEquals(ADSDK.HOST + "/private.html", next().getStringExtra("url"));
        click(id_bt_quetion);
        assertEquals("意见反馈，版本：1.0", next().getStringExtra(Intent.EXTRA_SUBJECT));
        click(id_server);
        open(WebViewActivity.class, next());
        assertEquals("《服务协议》", text(child(id_title_bar, 1)));
        assertEquals(ADSDK.HOST + "/server.html", shadowOf((WebView) view(id_webview)).getLastLoadedUrl());
        click(child(id_title_bar, 0));
        assertTrue(screen.isFinishing());
        // Starting an intent that no activity handles now fails, and the main screen answers with
        // a toast.
        shadowOf(app).checkActivities(true); // no mail app
        click(main().findViewById(id_bt_quetion));
        assertEquals("没有找到邮箱应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uninstallRemovesAdminFirstAndExitAsks() {
        // Admin is active beforehand, so the check below shows uninstall removed it before opening
        // the delete screen.
        adminLock();
        main();
        click(id_uninstall);
        assertFalse(PowerAdmin.getInstance().isActive());
        assertNext(Intent.ACTION_DELETE);
        click(id_bt_exit);
        clickSure();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addSwitchEditDeleteAndClearTimes() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // The real network info is kept so it can be restored after the offline check.
        shadowOf(manager).setActiveNetworkInfo(null);
        main();
        click(id_add);
        assertEquals("请先打开网络", ShadowToast.getTextOfLatestToast());
        assertNull(dialog());
        shadowOf(manager).setActiveNetworkInfo(network);
        click(id_add);
        // The first add of the day shows the ad dialog; confirming closes it, and the listener
        // then opens the time picker.
        assertEquals("广告", shadowOf(dialog()).getTitle());
        clickSure();
        // new int[3] holds zeros, the pickers' starting values for a new time.
        pick(new int[3], 7, 5, 0);
        // The list keeps one extra row after the times with another add button; with no times the
        // count is still 1.
        click(row(1, bt_add)); // no second ad within 24 hours
        pick(new int[3], 8, 0, 0);
        // Row 0 is the first time added, since rows come back in id order.
        assertEquals("07:05:00", text(row(0, id_time)));

        click(row(0, id_switch));
        // The switch writes straight to the database.
        assertFalse(stored().get(0).getEnable());
        // Menu item 0 edits and item 1 deletes. The edit opens at the row's time, 7:05:00, and
        // changes it to 09:00:00; the delete then removes that row, leaving 08:00:00 first.
        for (int item = 0; item < 2; item++) {
            click(row(0, id_more));
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(item));
            if (item == 0) { // 编辑
                pick(new int[]{7, 5, 0}, 9, 0, 0);
                assertEquals("09:00:00", stored().get(0).getTime());
            }
        }
        assertEquals("08:00:00", stored().get(0).getTime()); // 删除
        // The title bar's third child asks to clear every time, and confirming deletes them all.
        click(child(id_title_bar, 2));
        clickSure();
        assertTrue(stored().isEmpty());
        assertEquals(View.VISIBLE, view(id_empty).getVisibility());
        assertEquals(1, ((ListView) view(id_listview)).getCount());
    }

    @Test
    public void timerLocksAtEnabledTimesOnly() {
        adminLock();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        // Two times, 1 s and 3 s ahead; only the later one is enabled. Shadow time follows the
        // paused looper, so idling moves the clock.
        TimeBeanSqlUtil.getInstance().add(new TimeBean(null, format.format(ShadowSystem.currentTimeMillis() + 1000), 0L, "", false));
        TimeBeanSqlUtil.getInstance().add(new TimeBean(null, format.format(ShadowSystem.currentTimeMillis() + 3000), 0L, "", true));
        main();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After 2 s the disabled time has passed without a lock.
        assertFalse(locked());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(locked());
    }

    @Test
    public void lockNowWithEachType() {
        DataUtil.setLockVibrary(app, true);
        main();
        // Type 0 without overlay permission opens the permission page instead of locking.
        click(bt_lock);
        assertNext(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        ShadowSettings.setCanDrawOverlays(true);
        click(bt_lock);
        // The black overlay is a plain View; tapping it removes it.
        click(window(View.class)); // black window
        assertNull(window(View.class));
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());

        DataUtil.setLockType(app, 1);
        // Type 1 without admin opens OpenPowerIntentActivity. Creating that screen from the popped
        // intent starts the add-admin request checked next.
        click(bt_lock);
        Robolectric.buildActivity(OpenPowerIntentActivity.class, next()).create();
        assertNext(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        adminLock();
        click(bt_lock);
        assertTrue(locked());

        DataUtil.setLockType(app, 2);
        // Type 2 before the service connects opens the accessibility settings.
        click(bt_lock);
        assertNext(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        LockAccessibilityService service = Robolectric.setupService(LockAccessibilityService.class);
        // onServiceConnected is protected, so it is called by reflection to stand in for the
        // system connecting the service.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        click(bt_lock);
        assertEquals(List.of(LockAccessibilityService.GLOBAL_ACTION_LOCK_SCREEN), shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void lockTypeScreens() {
        main();
        click(id_power_value_layout);
        open(LockPowerActivity.class, next());
        // Picking the second radio button saves lock type 1, which the new main screen shows by
        // name.
        click(child(id_lock_type, 1));
        main();
        assertEquals("电源管理器锁屏", text(view(id_power_value)));
        view(id_power_value).performLongClick();
        // Intents come out in start order: the settings screen first, then the lock type screen.
        assertEquals(LockSettingActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(LockPowerActivity.class.getName(), next().getComponent().getClassName());
        view(id_version).performLongClick();
        assertTrue(dialog().isShowing());
    }

    @Test
    public void floatingLockSwitchAndTap() {
        open(LockPowerActivity.class, null);
        View floatSwitch = child(id_float_layout, 0);
        // Without overlay permission the switch opens the permission page and stays off.
        click(floatSwitch);
        assertNext(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        ShadowSettings.setCanDrawOverlays(true);
        click(floatSwitch);
        // Removing the button by hand leaves the saved setting on, so opening the main screen adds
        // it back.
        FloatButtomUtils.getInstance().hide();
        main();
        adminLock();
        click(window(TextView.class)); // shown again at start
        assertTrue(locked());
        // The switch from the earlier type screen still works: turning it off removes the button
        // and saves false.
        click(floatSwitch);
        assertNull(window(TextView.class));
        assertFalse(DataUtil.getFloatLock(app));
    }

    @Test
    public void floatSettingsMoveStoreAndRestore() {
        // Granted first, so the settings screen stays open instead of finishing.
        ShadowSettings.setCanDrawOverlays(true);
        open(LockPowerActivity.class, null);
        click(id_setting_layout);
        open(LockSettingActivity.class, next());
        ((SeekBar) view(id_seekbar_alpha)).setProgress(40);
        ((SeekBar) view(id_seekbar_width)).setProgress(80);
        // The first child of the vibration row toggles the vibration setting checked below.
        click(child(id_vibrary_layout, 0));
        // The settings screen shows the button even though the float switch is off, so the stored
        // values are visible on it.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window(TextView.class).getLayoutParams();
        assertEquals(0.4f, params.alpha, 0.001);
        // Robolectric's default density is 1.0, so the code's (int)(80 * density) equals 80 here.
        assertEquals(80 * (int) app.getResources().getDisplayMetrics().density, params.width);
        // A fresh settings screen reads the saved values back.
        open(LockSettingActivity.class, null);
        assertEquals(40, ((SeekBar) view(id_seekbar_alpha)).getProgress());
        assertTrue(DataUtil.getLockVibrary(app));
        click(child(id_title_bar, 0));
        // Leaving the settings screen removes the button it showed.
        assertNull(window(TextView.class));
        ShadowSettings.setCanDrawOverlays(false);
        // Without overlay permission the settings screen finishes during create and asks for the
        // permission.
        assertTrue(Robolectric.buildActivity(LockSettingActivity.class).create().get().isFinishing());
        assertNext(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
    }
}
