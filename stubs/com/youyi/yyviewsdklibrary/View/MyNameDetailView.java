// Stand-in for the maker's view library: a name, a switch where android:checkable is set.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.*;

public class MyNameDetailView extends LinearLayout {
    private Switch mSwitch;
    private onItemClickListener mListener;

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.checkable});
        TextView name = a.getBoolean(1, false) ? (mSwitch = new Switch(context)) : new TextView(context);
        name.setText(a.getString(0));
        addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        a.recycle();
        if (mSwitch != null) {
            mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> mListener.onChecked(isChecked));
        }
        setOnClickListener(v -> mListener.onItemClick(v));
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    public interface onItemClickListener {
        void onChecked(boolean b);

        void onItemClick(View v);
    }
}
