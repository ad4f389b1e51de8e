/*
 * ViewModel that creates and holds a FocusResultRepository at construction and declares no other
 * members.
 */
package com.pd.clock.module_focus.focus_result;

import com.pd.clock.base.BaseViewModel;

public class FocusResultVM extends BaseViewModel {

    private static final String TAG = "FocusResultVM";

    private FocusResultRepository mRepository;

    public FocusResultVM() {
        mRepository = new FocusResultRepository();
    }
}
