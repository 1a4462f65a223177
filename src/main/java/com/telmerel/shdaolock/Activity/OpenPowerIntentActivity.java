/*
 * Shows no layout: on creation it passes itself to PowerAdmin.openPower and finishes at once.
 */
package com.telmerel.shdaolock.Activity;

import android.os.Bundle;

import com.telmerel.shdaolock.AD.PowerAdmin;

public class OpenPowerIntentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerAdmin.getInstance().openPower(this);
        finish();
    }
}
