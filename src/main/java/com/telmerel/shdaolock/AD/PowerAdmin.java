/*
 * Device-admin receiver, used through one shared instance, that checks and requests admin rights
 * for this component and locks the screen with them. Its context comes from MyApp, so calls work
 * only after the application's onCreate.
 */
package com.telmerel.shdaolock.AD;

import android.app.Activity;
import android.app.admin.*;
import android.content.*;
import android.net.Uri;

public class PowerAdmin extends DeviceAdminReceiver {
    private static final PowerAdmin ourInstance = new PowerAdmin();

    public static PowerAdmin getInstance() {
        return ourInstance;
    }

    private ComponentName getComponent() {
        return new ComponentName(MyApp.getContext(), PowerAdmin.class);
    }

    private DevicePolicyManager getManager() {
        return MyApp.getContext().getSystemService(DevicePolicyManager.class);
    }

    public boolean isActive() {
        return getManager().isAdminActive(getComponent());
    }

    public void lockNow() {
        // Needs active admin rights; MyApp checks isActive first and opens OpenPowerIntentActivity
        // otherwise.
        getManager().lockNow();
    }

    /**
     * Opens the system screen where the user grants admin rights; isActive stays false until they
     * accept.
     */
    public void openPower(Activity activity) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, getComponent());
        activity.startActivity(intent);
    }

    public void uninstall(Activity activity) {
        if (isActive()) {
            // Android does not let an app with active admin rights be uninstalled, so the rights
            // are dropped before the uninstall screen opens.
            getManager().removeActiveAdmin(getComponent());
        }
        activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + activity.getPackageName())));
    }
}
