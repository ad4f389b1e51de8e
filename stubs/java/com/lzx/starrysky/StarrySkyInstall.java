// Stand-in for com.lzx.starrysky.StarrySkyInstall (no registry serves it): set-up of the player
// with the application, whose assets it plays. There is no cache, so setOpenCache is taken and unused.
package com.lzx.starrysky;

import android.app.Application;

public class StarrySkyInstall {
    private final Application mApplication;

    private StarrySkyInstall(Application application) {
        mApplication = application;
    }

    public static StarrySkyInstall init(Application application) {
        return new StarrySkyInstall(application);
    }

    public StarrySkyInstall setOpenCache(boolean openCache) {
        return this;
    }

    public void apply() {
        StarrySky.with().setContext(mApplication);
    }
}
