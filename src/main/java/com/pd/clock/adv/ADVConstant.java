package com.pd.clock.adv;

import android.content.Context;

import com.pd.clock.sp.SPManager;

public class ADVConstant {

    /**
     * Whether the ad shown on return to the foreground is on. SPManager's ad switch is the app's
     * record of that; it is off until setADSwitch(true) is stored.
     */
    public static boolean getFullVideoOpen(Context context) {
        return SPManager.INSTANCE.getADSwitch();
    }
}
