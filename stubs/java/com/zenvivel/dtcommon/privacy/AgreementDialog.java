// Stand-in for com.zenvivel.dtcommon.privacy.AgreementDialog (no registry serves it): the consent
// dialog, built in code, showing the given text with agree and refuse buttons.
package com.zenvivel.dtcommon.privacy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AgreementDialog extends Dialog {
    private final String mContent;
    private OnBtnClickListener mListener;

    public AgreementDialog(Context context, String content) {
        super(context);
        mContent = content;
        setCancelable(false);
    }

    public void setOkClick(OnBtnClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView text = new TextView(getContext());
        text.setText(mContent);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(text);
        root.addView(scroll, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(getContext());
        Button refuse = new Button(getContext());
        refuse.setText("不同意");
        refuse.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onUnOKClick();
        });
        Button agree = new Button(getContext());
        agree.setText("同意");
        agree.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onOkClick();
        });
        buttons.addView(refuse, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(agree, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
    }

    public interface OnBtnClickListener {
        void onOkClick();

        void onUnOKClick();
    }
}
