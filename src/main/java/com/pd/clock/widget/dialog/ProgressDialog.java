/*
 * Shows a small, non-cancelable progress dialog with a title taken from its arguments and a bar
 * that callers update through setProgress. newInstance stores the title in the argument Bundle and
 * keeps the CancelListener on the instance. onCreateView looks up the views, tints the bar's
 * indeterminate drawable and writes the title. onResume sizes the window to 228 by 160 dp with the
 * NoAnimDialog window animation style.
 */
package com.pd.clock.widget.dialog;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.pd.clock.base.BaseDialogFragment;
import com.pd.component_base.R;

/**
 * Desc:显示进度
 */
public class ProgressDialog extends BaseDialogFragment {

    private static final String TAG = "ProgressDialog";

    private View mRoot;

    private ProgressBar mProgressBar;
    private TextView mTvTitle;
    private ImageView mIvClose;
    private CancelListener mListener;

    private static final String KEY_DIALOG_TITLE = "KEY_DIALOG_TITLE";

    /**
     * The title goes through setArguments so that initData can read it back with getArguments().
     */
    public static ProgressDialog newInstance(String title, CancelListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DIALOG_TITLE, title);
        ProgressDialog dialog = new ProgressDialog();
        dialog.mListener = listener;
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_progress, container, false);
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
        setCancelable(false);
        Window window = this.getDialog().getWindow();
        window.setWindowAnimations(R.style.NoAnimDialog);
        window.setLayout(SizeUtils.dp2px(228), SizeUtils.dp2px(160));
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initData() {
        // Relies on the arguments set by newInstance, which hold the title under KEY_DIALOG_TITLE.
        mTvTitle.setText(getArguments().getString(KEY_DIALOG_TITLE));
    }

    private void initViews(View root) {
        mProgressBar = root.findViewById(R.id.pb_dp);
        mTvTitle = root.findViewById(R.id.tv_dp_title);
        mIvClose = root.findViewById(R.id.iv_dp_close);

        // The close icon starts hidden, so its click handler below fires only if something makes
        // the icon visible again.
        mIvClose.setVisibility(View.GONE);
        // MULTIPLY blends the colour into the spinner drawable's existing pixels rather than
        // replacing them.
        mProgressBar.getIndeterminateDrawable().setColorFilter(ColorUtils.getColor(R.color.select_decor), PorterDuff.Mode.MULTIPLY);

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onCancel(ProgressDialog.this);
            }
        });
    }

    public void setProgress(int progress) {
        // Progress sent before onCreateView has found the bar is dropped, not queued.
        if (ObjectUtils.isNotEmpty(mProgressBar)) {
            // On API 24 and up the bar animates to the new value; older versions jump straight to
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mProgressBar.setProgress(progress, true);
            } else {
                mProgressBar.setProgress(progress);
            }
        }
    }

    public interface CancelListener {
        void onCancel(ProgressDialog dialog);
    }
}
