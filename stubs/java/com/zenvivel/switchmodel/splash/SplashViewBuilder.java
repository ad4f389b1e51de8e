// Stand-in for the ad switch library's splash builder (no registry serves it). No ad is shown, so
// only the callback is kept; the ad ids, countdown, VIP flag and container are taken and unused.
package com.zenvivel.switchmodel.splash;

import android.app.Activity;
import android.view.ViewGroup;

public class SplashViewBuilder {
    private SMSplashCallBack mCallBack;

    public SplashViewBuilder(Activity activity) {
    }

    public SplashViewBuilder setTtNativePosID(String id) {
        return this;
    }

    public SplashViewBuilder setTtMoreNativePosID(String id) {
        return this;
    }

    public SplashViewBuilder setTxNativePosID(String id) {
        return this;
    }

    public SplashViewBuilder setCountDownDuration(int seconds) {
        return this;
    }

    public SplashViewBuilder setIsShowVip(boolean showVip) {
        return this;
    }

    public SplashViewBuilder setCallBack(SMSplashCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    /** The container may be null. */
    public SplashViewBuilder setViewGroup(ViewGroup viewGroup) {
        return this;
    }

    public SMSplashCallBack getCallBack() {
        return mCallBack;
    }
}
