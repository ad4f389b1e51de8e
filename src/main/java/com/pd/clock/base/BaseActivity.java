package com.pd.clock.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Sets the subclass's layout and fills its @Autowired fields. Subclasses call initViews and
 * initData themselves after super.onCreate, so both can read the injected fields.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ARouter.getInstance().inject(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();
}
