/*
 * Floating lock button drawn over other apps. show adds an inflated view to the window manager
 * once, tapping the view posts a StartLockBean, and hide removes it. Size and opacity come from
 * DataUtil: the update methods save a new value, then apply it if the button is showing. Adding
 * the view needs overlay permission, which callers check first.
 */
package com.telmerel.shdaolock.Util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.*;

import com.telmerel.shdaolock.AD.*;
import com.telmerel.shdaolock.R;

import org.greenrobot.eventbus.EventBus;

public class FloatButtomUtils {
    private static final FloatButtomUtils ourInstance = new FloatButtomUtils();
    /**
     * Null whenever the button is not on screen; show and hide use this to avoid adding twice or
     * removing a missing view.
     */
    private View mFloatView;

    public static FloatButtomUtils getInstance() {
        return ourInstance;
    }

    private WindowManager getWindowManager() {
        return MyApp.getContext().getSystemService(WindowManager.class);
    }

    public void show() {
        if (mFloatView == null) {
            mFloatView = View.inflate(MyApp.getContext(), R.layout.float_lock, null);
            mFloatView.setOnClickListener(v -> EventBus.getDefault().post(new StartLockBean(true)));
            // Not focusable, so key input stays with the window beneath while the button floats
            // over it.
            getWindowManager().addView(mFloatView, new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
            // Applies the stored size and opacity right after adding, because the params above use
            // default size.
            update();
        }
    }

    public void hide() {
        if (mFloatView != null) {
            getWindowManager().removeView(mFloatView);
            mFloatView = null;
        }
    }

    /**
     * Saved even when the button is hidden; show applies it later.
     */
    public void updateAlpha(Context context, int alpha) {
        DataUtil.setLockFloatAlpha(context, alpha);
        update();
    }

    public void updateWidth(Context context, int width) {
        DataUtil.setLockFloatWidth(context, width);
        update();
    }

    private void update() {
        if (mFloatView != null) {
            Context context = MyApp.getContext();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) mFloatView.getLayoutParams();
            // Square button: 80 dp at density 1.0 gives 80 px per side.
            params.width = params.height = (int) (DataUtil.getLockFloatWidth(context) * context.getResources().getDisplayMetrics().density);
            params.alpha = DataUtil.getLockFloatAlpha(context) / 100f;
            getWindowManager().updateViewLayout(mFloatView, params);
        }
    }
}
