package com.pd.clock.base;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Subclasses inflate mRoot in onCreateView and call initViews(mRoot) and initData themselves.
 */
public abstract class BaseFragment extends Fragment {
    protected View mRoot;

    protected abstract void initViews(View root);

    protected abstract void initData();
}
