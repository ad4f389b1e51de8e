// Stand-in for the analytics wrapper com.zenvivel.umlibrary.UMPostUtils (no registry serves it).
// It sends nothing; it logs each call.
package com.zenvivel.umlibrary;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class UMPostUtils {
    private static final String TAG = "UMPostUtils";

    public static void preInit(Context context, String appKey, String channel) {
        Log.d(TAG, "preInit: " + appKey + " " + channel);
    }

    /** Set-up entry, called by com.pd.clock.utils.Utils.init3rdSdk after consent. */
    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent: " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        Log.d(TAG, "onEvent: " + eventId + " " + values);
    }

    public static void submitPolicyGrant(Context context, boolean granted) {
        Log.d(TAG, "submitPolicyGrant: " + granted);
    }

    public static void onActivityResume(Context context) {
        Log.d(TAG, "onActivityResume: " + context.getClass().getSimpleName());
    }

    public static void onActivityPause(Context context) {
        Log.d(TAG, "onActivityPause: " + context.getClass().getSimpleName());
    }
}
