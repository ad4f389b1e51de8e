/*
 * Shows a non-cancelable agreement dialog whose agree and refuse buttons forward to a
 * ButtonClickListener passed through newInstance. onCreateView inflates the layout, binds the
 * views and fills the texts. onResume then sizes the window to 278 by 440 dp with a transparent
 * background each time the fragment resumes. Refuse always forwards to the listener. Agree
 * forwards only when the checkbox is ticked; otherwise it shows a toast. The notice line is a
 * resource string followed by two link spans for the user agreement and the privacy statement,
 * joined by "及".
 */
package com.pd.clock.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pd.clock.base.BaseDialogFragment;
import com.pd.clock.utils.StringUtil;
import com.pd.component_base.R;

public class WelcomeDialog extends BaseDialogFragment {
    private static final String TAG = "WelcomeDialog";
    private View mRoot;
    private RelativeLayout mRlContainer;
    private TextView mTvContent;
    private TextView mTvNotice;
    private CheckBox mCheckBox;
    private Button mBtnRefuse;
    private Button mBtnAgree;

    /**
     * Held only in this field, not in fragment arguments; both click handlers check for null, so
     * taps do nothing when no listener is set.
     */
    private ButtonClickListener mBtnListener;

    public interface ButtonClickListener {
        void onClickPositive(WelcomeDialog dialog);

        void onClickNegative(WelcomeDialog dialog);
    }

    /**
     * Preferred entry point, since the listener setter is private and this is the only place it is
     * called.
     */
    public static WelcomeDialog newInstance(ButtonClickListener listener) {
        WelcomeDialog mDialog = new WelcomeDialog();
        mDialog.setButtonClickListener(listener);
        return mDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_welcome, container, false);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With cancelable off, back presses and outside taps do not close the dialog, so closing
        // is left to the listener callbacks.
        setCancelable(false);
        Window dialogWindow = getDialog().getWindow();
        // Converts dp to pixels for the current density; for example, at density 2 the window
        // becomes 556 by 880 px.
        dialogWindow.setLayout(SizeUtils.dp2px(278), SizeUtils.dp2px(440)); //## 设置窗口大小
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews(View view) {
        mRlContainer = view.findViewById(R.id.rl_rv_container);
        mTvContent = view.findViewById(R.id.tv_dw_content);
        mTvNotice = view.findViewById(R.id.tv_dw_notice);
        mCheckBox = view.findViewById(R.id.cb_dw);
        mBtnRefuse = view.findViewById(R.id.btn_dw_refuse);
        mBtnAgree = view.findViewById(R.id.btn_dw_agree);

        // Debouncing drops repeated taps that arrive in quick succession, so one press reaches the
        // listener once.
        ClickUtils.applySingleDebouncing(mBtnRefuse, (v) -> {
            if (mBtnListener != null) {
                mBtnListener.onClickNegative(WelcomeDialog.this);
            }
        });

        ClickUtils.applySingleDebouncing(mBtnAgree, (v) -> {
            // Agreement requires the checkbox; without it the listener is never told, and the
            // dialog stays open because it is not cancelable.
            if (!mCheckBox.isChecked()) {
                ToastUtils.showShort("请勾选已经阅读相关协议");
                return;
            }

            if (mBtnListener != null) {
                mBtnListener.onClickPositive(WelcomeDialog.this);
            }
        });

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    private void initData() {
        String welcome = getContext().getString(R.string.welcome_dialog_notice);
        mTvContent.setText(welcome);
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getResources().getString(R.string.welcome_dialog_notice1));
        String protocol1 = "《用户协议》";
        SpannableStringBuilder protocol1Span = new SpannableStringBuilder(protocol1);
        // The span covers the whole bracketed title. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended
        // next to it, such as "及", from growing the link.
        protocol1Span.setSpan(new StringUtil.NoUnderLineSpan(getActivity(), "http://docs.example/terms", protocol1), 0, protocol1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(protocol1Span);

        builder.append("及");

        String protocol2 = "《隐私声明》";
        SpannableStringBuilder protocol2Span = new SpannableStringBuilder(protocol2);
        protocol2Span.setSpan(new StringUtil.NoUnderLineSpan(getActivity(), "http://docs.example/privacy", protocol2), 0, protocol2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(protocol2Span);

        mTvNotice.setText(builder);
        // Lets the two link spans receive taps on the notice text; without a movement method, the
        // spans would only be displayed.
        mTvNotice.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setButtonClickListener(ButtonClickListener listener) {
        mBtnListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
