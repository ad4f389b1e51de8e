package com.pd.clock.event.clock;

/**
 * Event carrying the 24-hour setting, set once at construction; it has no setter.
 */
public class Hour24Event {
    private boolean is24;

    public static Hour24Event newInstance(boolean is24) {
        return new Hour24Event(is24);
    }

    private Hour24Event(boolean is24) {
        this.is24 = is24;
    }

    public boolean isIs24() {
        return is24;
    }
}
