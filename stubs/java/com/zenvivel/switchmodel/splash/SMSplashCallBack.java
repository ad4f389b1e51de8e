// Stand-in for the ad switch library's splash callback interface (no registry serves it).
package com.zenvivel.switchmodel.splash;

public interface SMSplashCallBack {
    void onShow();

    void onSuccess();

    void onFailed();

    void onClick();

    void onVipClick();
}
