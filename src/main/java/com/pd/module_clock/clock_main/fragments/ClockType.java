package com.pd.module_clock.clock_main.fragments;

/**
 * The clock faces. The serial is what SPManager stores and what the key_clock_type extras carry.
 */
public enum ClockType {
    POINTER_WHITE(1),
    POINTER_DARK(2),
    FLIP_BLACK(3),
    FLIP_TRANS(4),
    FLIP_DOUBLE(5),
    POINTER_WHITE_TEXT(6),
    NUMBER_DIGITAL(7);

    private final int serial;

    ClockType(int serial) {
        this.serial = serial;
    }

    public int getSerial() {
        return serial;
    }

    /**
     * Any value that is no serial gives POINTER_DARK, the first face in the clock list. That covers
     * SPManager's 500 before a face is stored and 0 when an extra is missing.
     */
    public static ClockType convert(int serial) {
        for (ClockType type : values()) {
            if (type.serial == serial) {
                return type;
            }
        }
        return POINTER_DARK;
    }
}
