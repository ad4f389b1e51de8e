package com.pd.clock.base;

import androidx.fragment.app.DialogFragment;

/**
 * Common parent of the app's dialogs. It declares no initViews/initData: each dialog has its own
 * private ones.
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
