package com.pd.clock.event.clock;

/**
 * Event carrying the new background's url, set once at construction; it has no setter.
 */
public class ChangeBGEvent {
    private String code;

    public static ChangeBGEvent newInstance(String code) {
        return new ChangeBGEvent(code);
    }

    private ChangeBGEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
