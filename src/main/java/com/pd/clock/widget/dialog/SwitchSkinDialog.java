/*
 * Shows the skin-switch layout in a 321 by 454 dp dialog on a transparent background. Its confirm
 * text reports to an optional click listener and then closes the dialog. newInstance records the
 * cancel choice and the listener. onCreateView finds the banner and confirm views and wires
 * confirm, and onResume applies the cancel setting and window size.
 */
package com.pd.clock.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.pd.clock.base.BaseDialogFragment;
import com.pd.component_base.R;

/**
 * Desc:切换皮肤对话框
 */
public class SwitchSkinDialog extends BaseDialogFragment {

    private static final String TAG = "SwitchSkinDialog";

    private View mRoot;

    private RelativeLayout mRlBanner;

    private TextView mTvConfirm;

    private View.OnClickListener mConfirmListener;

    /**
     * Controls whether back presses and outside taps may close the dialog; it is set only through
     * newInstance and read in onResume.
     */
    private boolean mCancelable;

    public static SwitchSkinDialog newInstance(boolean cancelable, View.OnClickListener listener) {
        SwitchSkinDialog skinDialog = new SwitchSkinDialog();
        skinDialog.mCancelable = cancelable;
        // The listener may be null; in that case, confirm only dismisses.
        skinDialog.setConfirmListener(listener);
        return skinDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_switch_skin, container, false);

        initViews(mRoot);
        initData();

        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume from the caller's choice; tapping the confirm text always
        // closes it.
        setCancelable(mCancelable);
        getDialog().getWindow().setLayout(SizeUtils.dp2px(321), SizeUtils.dp2px(454));
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews(View root) {
        mRlBanner = root.findViewById(R.id.rl_dss_banner);
        mTvConfirm = root.findViewById(R.id.tv_dss_confirm);
    }

    private void initData() {
        // Confirm reports to the caller's listener, then dismisses the dialog.
        mTvConfirm.setOnClickListener(v -> {
            if (mConfirmListener != null) {
                // The listener receives the tapped confirm view, not the dialog.
                mConfirmListener.onClick(v);
            }
            dismiss();
        });
    }

    private void setConfirmListener(View.OnClickListener listener) {
        this.mConfirmListener = listener;
    }

}
