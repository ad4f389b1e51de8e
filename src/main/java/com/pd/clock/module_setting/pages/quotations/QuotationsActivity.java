/*
 * Edits the quotation text kept in SPManager. initData preloads the stored value into the field
 * and focuses it. Save writes the text back and closes, while Cancel closes without saving.
 * onCreate runs initViews before initData because initData writes into the field that initViews
 * looks up.
 */
package com.pd.clock.module_setting.pages.quotations;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.pd.clock.base.BaseActivity;
import com.pd.clock.module_setting.R;
import com.pd.clock.sp.SPManager;

public class QuotationsActivity extends BaseActivity {
    private static final String TAG = "QuotationsActivity";

    private EditText mEditText;

    private Button mBtnSave;
    private Button mBtnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, so the bars are hidden again after returning from another
        // screen.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quotations;
    }

    @Override
    protected void initViews() {
        mEditText = findViewById(R.id.et_aq);

        mBtnSave = findViewById(R.id.btn_aq_save);
        mBtnCancel = findViewById(R.id.btn_aq_cancel);

        initClicks();
    }

    private void initClicks() {
        ClickUtils.applySingleDebouncing(
                mBtnSave,
                v -> {
                    String s = mEditText.getText().toString();
                    // Counts UTF-16 units through String.length. Exactly 20 is accepted, while 21
                    // shows a toast and keeps the screen open. An empty string passes and is saved
                    // as is.
                    if (s.length() > 20) {
                        ToastUtils.showLong("不能大于20个字");
                        return;
                    }
                    SPManager.INSTANCE.setQuotation(s);
                    finish();
                });

        ClickUtils.applySingleDebouncing(mBtnCancel, v -> finish());
    }

    @Override
    protected void initData() {
        String quotation = SPManager.INSTANCE.getQuotation();
        mEditText.setText(quotation);
        mEditText.requestFocus();
    }
}
