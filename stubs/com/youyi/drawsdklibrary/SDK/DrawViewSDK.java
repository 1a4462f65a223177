// Stand-in for the maker's drawing library: a plain dialog in which the finger draws on a bitmap.
package com.youyi.drawsdklibrary.SDK;

import android.app.*;
import android.graphics.*;
import android.widget.ImageView;

public class DrawViewSDK {
    private static final DrawViewSDK ourInstance = new DrawViewSDK();

    public static DrawViewSDK getInstance() {
        return ourInstance;
    }

    public void startDraw(Activity activity, OnBitmapListener listener) {
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        ImageView view = new ImageView(activity);
        view.setImageBitmap(bitmap);
        view.setOnTouchListener((v, event) -> {
            canvas.drawCircle(event.getX(), event.getY(), 6, paint);
            v.invalidate();
            return true;
        });
        new AlertDialog.Builder(activity).setView(view)
                .setNegativeButton("取消", (dialog, which) -> listener.result(false, null))
                .setPositiveButton("完成", (dialog, which) -> listener.result(true, bitmap)).show();
    }

    public interface OnBitmapListener {
        void result(boolean code, Bitmap bitmap);
    }
}
