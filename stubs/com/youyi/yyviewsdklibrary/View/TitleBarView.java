// Stand-in for the maker's view library: back (without a listener it closes), title, menu.
package com.youyi.yyviewsdklibrary.View;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.*;

public class TitleBarView extends LinearLayout implements View.OnClickListener {
    private onItemClickListener mListener;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.title});
        addText("<");
        addText(a.getString(1)).setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (a.getString(0) != null) {
            addText(a.getString(0));
        }
        a.recycle();
    }

    private TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(32, 0, 32, 0);
        view.setOnClickListener(this);
        addView(view);
        return view;
    }

    public void setTitle(String title) {
        ((TextView) getChildAt(1)).setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        if (mListener == null) {
            if (index == 0) {
                ((Activity) getContext()).finish();
            }
        } else if (index == 0) {
            mListener.onBackClick(v);
        } else if (index == 1) {
            mListener.onTitleClick(v);
        } else {
            mListener.onMenuClick(v);
        }
    }

    public interface onItemClickListener {
        void onMenuClick(View v);

        void onTitleClick(View v);

        void onBackClick(View v);
    }
}
