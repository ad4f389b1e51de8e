// Stand-in for com.dtbus.ggs.KGSManager, the ad switch (no registry serves it), in the shape of a
// Kotlin class with a companion. The switch is off unless setKGStatus(true) turns it on.
package com.dtbus.ggs;

import android.content.Context;

public class KGSManager {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private boolean mStatus;

        private Companion() {
        }

        public String getGDT() {
            return "GDT";
        }

        public boolean getKGStatus(String type, Context context) {
            return mStatus;
        }

        public void setKGStatus(boolean status) {
            mStatus = status;
        }
    }
}
