package com.pd.clock.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment shown as a sheet along the bottom edge, full width. Subclasses inflate their own
 * view in onCreateView and call initViews and initData themselves.
 */
public abstract class BaseBottomSheet extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        // The default dialog background is inset, so it is cleared for the sheet to reach both
        // edges.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract void initViews(View root);

    protected abstract void initData();
}
