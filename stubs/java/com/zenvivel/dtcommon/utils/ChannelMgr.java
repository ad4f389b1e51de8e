// Stand-in for com.zenvivel.dtcommon.utils.ChannelMgr (no registry serves it): reads the channel
// and key from the manifest's meta-data UMENG_CHANNEL and UMENG_APPKEY.
package com.zenvivel.dtcommon.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ChannelMgr {

    public static String getUmengChannel(Context context) {
        return metaData(context, "UMENG_CHANNEL");
    }

    public static String getUmengKey(Context context) {
        return metaData(context, "UMENG_APPKEY");
    }

    private static String metaData(Context context, String name) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
