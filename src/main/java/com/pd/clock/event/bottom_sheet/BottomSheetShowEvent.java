package com.pd.clock.event.bottom_sheet;

/**
 * Posted when a bottom sheet's view is created; the title is set once at construction.
 */
public class BottomSheetShowEvent {
    private String title;

    public BottomSheetShowEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
