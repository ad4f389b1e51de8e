package com.pd.clock.event.clock;

/**
 * Event carrying the chosen clock type's serial, set once at construction; it has no setter.
 */
public class ChangeClockTypeEvent {
    private int clockType;

    public static ChangeClockTypeEvent newInstance(int clockType) {
        return new ChangeClockTypeEvent(clockType);
    }

    private ChangeClockTypeEvent(int clockType) {
        this.clockType = clockType;
    }

    public int getClockType() {
        return clockType;
    }
}
