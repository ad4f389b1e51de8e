package com.pd.clock.event.clock;

/**
 * Event carrying the new background's url, set once at construction; it has no setter.
 */
public class ChangeBGEvent {
    private String url;

    public static ChangeBGEvent newInstance(String url) {
        return new ChangeBGEvent(url);
    }

    private ChangeBGEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
