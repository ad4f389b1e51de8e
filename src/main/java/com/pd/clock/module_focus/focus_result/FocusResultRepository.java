/*
 * Repository with no state beyond a log tag and an empty constructor.
 */
package com.pd.clock.module_focus.focus_result;

public final class FocusResultRepository {

    private static final String TAG = "FocusResultRepository";

    public FocusResultRepository() {}
}
