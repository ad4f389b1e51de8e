package com.pd.module_clock.clock_main.fragments;

import androidx.fragment.app.Fragment;

/**
 * Makes the fragment of each clock face. isPreview shows it with the preview header and confirm
 * button in place of the date and quotation.
 */
public class ClockFragFactory {

    public static Fragment create(ClockType type, boolean isPreview) {
        switch (type) {
            case POINTER_WHITE:
                return PointerClock2Fragment.newInstance(isPreview);
            case POINTER_DARK:
                return PointerClock1Fragment.newInstance(isPreview);
            case FLIP_BLACK:
                return FlipClockFragment.newInstance(isPreview);
            case FLIP_TRANS:
                return FlipTransClockFragment.newInstance(isPreview);
            case FLIP_DOUBLE:
                return FlipDoubleClockFragment.newInstance(isPreview);
            case POINTER_WHITE_TEXT:
                return PointerClockFragment.newInstance(isPreview);
            case NUMBER_DIGITAL:
            default:
                return NumClockFragment.newInstance(isPreview);
        }
    }
}
