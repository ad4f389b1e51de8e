package com.pd.clock.event.clock;

/**
 * Event carrying whether the second hand shows, set once at construction; it has no setter.
 */
public class ShowSecPointerEvent {
    private boolean show;

    public static ShowSecPointerEvent newInstance(boolean show) {
        return new ShowSecPointerEvent(show);
    }

    private ShowSecPointerEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
