/*
 * Event asking MyApp to lock the screen; MyApp ignores it when lock is false.
 */
package com.telmerel.shdaolock.AD;

public class StartLockBean {
    private boolean lock;

    public StartLockBean(boolean lock) {
        this.lock = lock;
    }

    public boolean isLock() {
        return lock;
    }
}
