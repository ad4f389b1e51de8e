/*
 * Shows a popup window built from the skin-switch layout, keeping references to its banner
 * container and confirm text. Tapping the confirm text dismisses the popup.
 */
package com.pd.clock.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pd.component_base.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Desc:广告弹窗
 */
@Deprecated
public class ADDialog extends BasePopupWindow {

    private static final String TAG = "ADDialog";

    private RelativeLayout mRlBanner;

    private TextView mTvConfirm;

    public ADDialog(Context context) {
        super(context);
        // The content is inflated and wired once, at construction, so every later show reuses the
        // same view and click handler.
        setContentView(onCreateContentView());
    }

    public View onCreateContentView() {
        View contentView = createPopupById(R.layout.dialog_switch_skin);
        mRlBanner = contentView.findViewById(R.id.rl_dss_banner);
        mTvConfirm = contentView.findViewById(R.id.tv_dss_confirm);

        mTvConfirm.setOnClickListener(v -> {
            dismiss();
        });
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
