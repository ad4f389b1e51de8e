package com.pd.clock.event.clock;

/**
 * Event carrying whether the quotation shows, set once at construction; it has no setter.
 */
public class ShowQuotationEvent {
    private boolean show;

    public static ShowQuotationEvent newInstance(boolean show) {
        return new ShowQuotationEvent(show);
    }

    private ShowQuotationEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
