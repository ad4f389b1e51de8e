/*
 * Shows a fixed-size, non-cancelable dialog from its layout, with a close icon that dismisses it;
 * a VideoCompleteListener can be stored through setListener.
 */
package com.pd.clock.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.pd.clock.base.BaseDialogFragment;
import com.pd.component_base.R;

public class NeedShowADDialog extends BaseDialogFragment {

    private static final String TAG = "NeedShowADDialog";

    private View mRoot;

    private ImageView mIvClose;
    private TextView mTvConfirm;
    private VideoCompleteListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_need_show_ad, container, false);

        initViews(mRoot);
        initData();

        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancel is disabled on each resume, so outside taps and back presses do not close it; the
        // window is 312 by 349 dp on a transparent background.
        setCancelable(false);
        getDialog().getWindow().setLayout(SizeUtils.dp2px(312), SizeUtils.dp2px(349));
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews(View root) {
        mTvConfirm = root.findViewById(R.id.tv_dns_confirm);
        mIvClose = root.findViewById(R.id.iv_dns_close);

        // Close only dismisses; it does not call the stored listener.
        mIvClose.setOnClickListener(v -> dismiss());
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setListener(VideoCompleteListener listener) {
        mListener = listener;
    }

    private void initData() {

    }

    public interface VideoCompleteListener {
        void onVideoComplete(NeedShowADDialog dialog);
    }
}
