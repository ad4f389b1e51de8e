/*
 * Presents a non-cancelable two-button dialog whose title, message, button labels, bold flag and
 * click listener come from the nested Builder. build() copies the builder's values straight into
 * the new fragment's fields. onCreateView then looks up the views and pushes those values into
 * them, and onResume fixes the window size and background. Button taps hand the dialog itself to
 * the ButtonClickListener, so the listener decides whether the dialog closes.
 */
package com.pd.clock.widget.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.pd.clock.base.BaseDialogFragment;
import com.pd.component_base.R;

public class DoubleChoiceDialog extends BaseDialogFragment {

    private static final String TAG = "DoubleChoiceDialog";

    private View mRoot;

    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnLeft;
    private Button mBtnRight;

    /**
     * These display values are copied in by Builder.build() and read once, in initData, when the
     * view is created.
     */
    private String mTitle;
    private String mContent;
    private String mPositiveText;
    private String mNegativeText;
    /**
     * When true, the right (positive) button is drawn bold; when false, it keeps the style from
     * the layout.
     */
    private boolean mPositiveEm;

    private ButtonClickListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_double_choice, container, false);
        // initViews must run before initData, because initData writes into the views that
        // initViews looks up.
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is set again on every resume, so back presses and outside taps cannot close the
        // dialog; only code, such as a listener calling dismiss, can.
        setCancelable(false);
        // Sizes the window to 278 by 240 dp, converted to pixels for the screen density; the
        // transparent background lets the layout's own shape show.
        getDialog().getWindow().setLayout(SizeUtils.dp2px(278), SizeUtils.dp2px(240));
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initData() {
        mTvTitle.setText(mTitle);
        mTvContent.setText(mContent);
        mBtnLeft.setText(mNegativeText);
        mBtnRight.setText(mPositiveText);

        if (mPositiveEm) {
            mBtnRight.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Without a listener the buttons do nothing, and neither button dismisses the dialog on
        // its own.
        mBtnLeft.setOnClickListener(view -> {
            if (ObjectUtils.isNotEmpty(mListener)) {
                mListener.onClickNegative(this);
            }
        });
        mBtnRight.setOnClickListener(view -> {
            if (ObjectUtils.isNotEmpty(mListener)) {
                mListener.onClickPositive(this);
            }
        });
    }

    private void initViews(View root) {
        mTvTitle = root.findViewById(R.id.tv_dcd_title);
        mTvContent = root.findViewById(R.id.tv_dcd_content);
        mBtnLeft = root.findViewById(R.id.btn_dcd_left);
        mBtnRight = root.findViewById(R.id.btn_dcd_right);
    }



    /**
     * Collects values for a DoubleChoiceDialog; each setter returns the builder so calls can be
     * chained, and any string left unset stays null.
     */
    public static class Builder {
        private String title;
        private String content;
        private String positiveText;
        private String negativeText;
        private boolean positiveEm;
        private ButtonClickListener buttonClickListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveEm(boolean positiveEm) {
            this.positiveEm = positiveEm;
            return this;
        }

        public Builder setListener(ButtonClickListener clickListener) {
            buttonClickListener = clickListener;
            return this;
        }

        public DoubleChoiceDialog build() {
            DoubleChoiceDialog dialog = new DoubleChoiceDialog();
            dialog.mTitle = title;
            dialog.mContent = content;
            dialog.mPositiveText = positiveText;
            dialog.mNegativeText = negativeText;
            dialog.mPositiveEm = positiveEm;
            dialog.mListener = buttonClickListener;
            return dialog;
        }
    }

    public interface ButtonClickListener {
        void onClickPositive(DoubleChoiceDialog dialog);
        void onClickNegative(DoubleChoiceDialog dialog);
    }
}
