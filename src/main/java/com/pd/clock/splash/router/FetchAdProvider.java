/*
 * Answers the fetch-ad provider's stack query by checking whether FetchADActivity is anywhere in
 * the activity stack; init does nothing.
 */
package com.pd.clock.splash.router;

import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.pd.clock.router.provider.IFetchADProvider;
import com.pd.clock.splash.pages.FetchADActivity;

public class FetchAdProvider implements IFetchADProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isFetchAdActivityInStack() {
        return ActivityUtils.isActivityExistsInStack(FetchADActivity.class);
    }
}
