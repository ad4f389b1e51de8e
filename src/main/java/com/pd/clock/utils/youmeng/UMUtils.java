/*
 * Keeps one process-wide instance, built on the first getInstance call, and forwards each map to
 * UMPostUtils as the parameters of one named event.
 */
package com.pd.clock.utils.youmeng;

import android.content.Context;

import com.zenvivel.umlibrary.UMPostUtils;

import java.util.Map;

/**
 * Analytics counters for page entries and feature use, sent through UMPostUtils.
 */
public class UMUtils {
    private static UMUtils sInstance;

    private final Context mContext;

    private UMUtils(Context context) {
        mContext = context;
    }

    public static UMUtils getInstance(Context context) {
        if (sInstance == null) {
            // The application context is stored rather than the caller's, so an activity passed in
            // is not held for the life of the process.
            sInstance = new UMUtils(context.getApplicationContext());
        }
        return sInstance;
    }

    public void pagesNum(Map<String, String> map) {
        UMPostUtils.onEvent(mContext, "pagesNum", map);
    }

    public void funcNum(Map<String, String> map) {
        UMPostUtils.onEvent(mContext, "funcNum", map);
    }
}
