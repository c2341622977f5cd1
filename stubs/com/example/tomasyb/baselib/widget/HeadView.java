package com.example.tomasyb.baselib.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the base library the app was built on: the title bar with back, title and menu.
 * The title starts as the activity's label. As the app calls them, setBackHidden(true) and
 * setMenuHidden(true) show the button; with no back listener, back closes the activity.
 */
public class HeadView extends LinearLayout {

    private final TextView back;
    private final TextView title;
    private final TextView menu;
    private OnBackListener backListener;

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF1565C0);
        back = addText("返回");
        title = addText(context instanceof Activity ? ((Activity) context).getTitle() : "");
        title.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        title.setGravity(Gravity.CENTER);
        menu = addText("菜单");
        menu.setVisibility(GONE);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backListener != null) {
                    backListener.onBack(view);
                } else {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    private TextView addText(CharSequence text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setPadding(24, 24, 24, 24);
        addView(view);
        return view;
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setBackHidden(boolean shown) {
        back.setVisibility(shown ? VISIBLE : GONE);
    }

    public void setMenuHidden(boolean shown) {
        menu.setVisibility(shown ? VISIBLE : GONE);
    }

    public void setMenuTextDrawableLeft(int resId) {
        menu.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setBackListener(OnBackListener listener) {
        backListener = listener;
    }

    public void setMenuListener(final OnMenuListener listener) {
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickMenu(view);
            }
        });
    }

    public interface OnBackListener {
        void onBack(View view);
    }

    public interface OnMenuListener {
        void onClickMenu(View view);
    }
}
