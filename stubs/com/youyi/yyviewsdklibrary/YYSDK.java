// Stand-in for the maker's view library. The two share lists live on its server, which is not here.
package com.youyi.yyviewsdklibrary;

import android.app.*;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.*;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.*;

import java.math.BigInteger;
import java.security.MessageDigest;

public class YYSDK {
    private static final YYSDK ourInstance = new YYSDK();

    public static YYSDK getInstance() {
        return ourInstance;
    }

    public boolean isRightSignString(String md5) {
        try {
            Context context = ActivityThread.currentApplication();
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(cert))).equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }

    public void choseTime(Context context, String title, boolean cancelable, boolean cancelOnTouchOutside,
                          int hour, int minute, int second, OnTimeBack onTimeBack) {
        LinearLayout layout = new LinearLayout(context);
        NumberPicker[] pickers = new NumberPicker[3];
        int[] values = {hour, minute, second};
        for (int i = 0; i < 3; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setMaxValue(i == 0 ? 23 : 59);
            pickers[i].setValue(values[i]);
            layout.addView(pickers[i]);
        }
        new AlertDialog.Builder(context).setTitle(title).setView(layout).setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) ->
                        onTimeBack.result(pickers[0].getValue(), pickers[1].getValue(), pickers[2].getValue())).show().setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    public void showPopup(Context context, String[] items, int[] icons, View anchor, OnSelectListener listener) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        for (int i = 0; i < items.length; i++) {
            popupMenu.getMenu().add(0, i, i, items[i]);
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            listener.onSelect(item.getItemId(), items[item.getItemId()]);
            return true;
        });
        popupMenu.show();
    }

    public void jumpShareSDK(Activity activity) {
        showServerList(activity, "第三方SDK列表");
    }

    public void jumpShareList(Activity activity) {
        showServerList(activity, "个人信息共享清单");
    }

    private void showServerList(Activity activity, String title) {
        new AlertDialog.Builder(activity).setTitle(title)
                .setMessage("此清单在开发者的服务器上，这里无法获取。").setPositiveButton("确定", null).show();
    }
}
