package com.pd.clock.utils;

import android.content.Context;

import com.zenvivel.switchmodel.SMHolder;
import com.zenvivel.toutiaolibrary.TTSdk;
import com.zenvivel.umlibrary.UMPostUtils;

/**
 * Third-party SDK set-up, run only once the user has agreed to the policy.
 */
public class Utils {

    public static void init3rdSdk(Context context) {
        UMPostUtils.init(context);
        SMHolder.init(context);
        TTSdk.init(context);
    }
}
