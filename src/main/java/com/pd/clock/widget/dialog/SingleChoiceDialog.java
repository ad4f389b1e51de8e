/*
 * Presents a non-cancelable one-button dialog set up through the nested Builder, which copies the
 * title, message, button label, bold flag and listener into the new fragment. onCreateView
 * inflates the layout, finds the title, message and button, and fills them from those fields.
 * onResume sets a 278 by 240 dp transparent window each time the dialog resumes. The button passes
 * the dialog to ButtonClickListener.onClick and does not close it itself.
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

public class SingleChoiceDialog extends BaseDialogFragment {

    private static final String TAG = "SingleChoiceDialog";

    private View mRoot;

    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtn;

    private String mTitle;
    private String mContent;
    private String mPositiveText;
    private String mNegativeText;
    private boolean mPositiveEm;

    private ButtonClickListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_single_choice, container, false);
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
        // This is applied again on every resume, so back presses and outside taps never close the
        // dialog.
        setCancelable(false);
        getDialog().getWindow().setLayout(SizeUtils.dp2px(278), SizeUtils.dp2px(240));
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initData() {
        mTvTitle.setText(mTitle);
        mTvContent.setText(mContent);
        // The single button shows the positive label; the emphasis flag below can make it bold.
        mBtn.setText(mPositiveText);

        if (mPositiveEm) {
            mBtn.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Without a listener the button does nothing; with one, the listener must dismiss the
        // dialog if it should close.
        mBtn.setOnClickListener(view -> {
            if (ObjectUtils.isNotEmpty(mListener)) {
                mListener.onClick(this);
            }
        });
    }

    private void initViews(View root) {
        mTvTitle = root.findViewById(R.id.tv_dcd_title);
        mTvContent = root.findViewById(R.id.tv_dcd_content);
        // The one button is looked up under the left-button id.
        mBtn = root.findViewById(R.id.btn_dcd_left);
    }

    /**
     * Holds values until build(); each setter returns this for chaining, and anything left unset
     * reaches the dialog as null or false.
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

        public Builder setPositiveEm(boolean positiveEm) {
            this.positiveEm = positiveEm;
            return this;
        }

        public Builder setListener(ButtonClickListener clickListener) {
            buttonClickListener = clickListener;
            return this;
        }

        /**
         * Each call creates a fresh dialog, so one builder can make several dialogs that share the
         * same settings and listener.
         */
        public SingleChoiceDialog build() {
            SingleChoiceDialog dialog = new SingleChoiceDialog();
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
        void onClick(SingleChoiceDialog dialog);
    }
}
