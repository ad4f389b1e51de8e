// Stand-in for the toutiao ad wrapper's SDK set-up (no registry serves it). Until init() has run,
// TT_Banner and TT_FullVideo report nothing.
package com.zenvivel.toutiaolibrary;

import android.content.Context;

public class TTSdk {
    static boolean sReady;

    /** Set-up entry, called by com.pd.clock.utils.Utils.init3rdSdk after consent. */
    public static void init(Context context) {
        sReady = true;
    }
}
