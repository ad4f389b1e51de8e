/*
 * A horizontal bar that inflates five menu items into itself and forwards each tap to the single
 * listener set through setItemClickListener. Each item id maps to exactly one listener method.
 */
package com.pd.clock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pd.module_clock.R;

/**
 * The main screen's bottom menu: five items in a row, each reported to the ItemCLickListener.
 * Taps before a listener is set do nothing.
 */
public class BottomMenuView extends LinearLayout {

    private ItemCLickListener mListener;

    public BottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Inflating with this view as the root adds the layout's views as its children, so
        // findViewById below finds the five item ids. If any id is missing from the layout, the
        // constructor throws NullPointerException.
        inflate(context, R.layout.view_bottom_menu, this);

        findViewById(R.id.bm_focus).setOnClickListener(v -> {
            if (mListener != null) mListener.onClickFocus();
        });
        findViewById(R.id.bm_days).setOnClickListener(v -> {
            if (mListener != null) mListener.onClickDay();
        });
        findViewById(R.id.bm_skin).setOnClickListener(v -> {
            if (mListener != null) mListener.onClickSkin();
        });
        findViewById(R.id.bm_music).setOnClickListener(v -> {
            if (mListener != null) mListener.onClickMusic();
        });
        findViewById(R.id.bm_more).setOnClickListener(v -> {
            if (mListener != null) mListener.onClickMore();
        });
    }

    /**
     * This replaces any previous listener; passing null makes the taps do nothing again.
     */
    public void setItemClickListener(ItemCLickListener listener) {
        mListener = listener;
    }

    public interface ItemCLickListener {
        void onClickFocus();

        void onClickDay();

        void onClickSkin();

        void onClickMusic();

        void onClickMore();
    }
}
