/*
 * Preview view model holding a PreviewRepository created with each instance.
 */
package com.pd.module_clock.preview;

import com.pd.clock.base.BaseViewModel;

public class PreviewVM extends BaseViewModel {

    private static final String TAG = "PreviewVM";

    private PreviewRepository mRepository = new PreviewRepository();

}
