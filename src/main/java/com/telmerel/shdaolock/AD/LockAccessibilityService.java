/*
 * Accessibility service used only to lock the screen: once the system connects it, it keeps itself
 * in a static field, and lock() asks it for the global lock-screen action.
 */
package com.telmerel.shdaolock.AD;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

public class LockAccessibilityService extends AccessibilityService {
    /**
     * Null until onServiceConnected runs, and lock() returns false then.
     */
    private static LockAccessibilityService sService;

    static boolean lock() {
        return sService != null && sService.performGlobalAction(GLOBAL_ACTION_LOCK_SCREEN);
    }

    @Override
    protected void onServiceConnected() {
        sService = this;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
