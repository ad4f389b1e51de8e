package com.pd.clock.event.bottom_sheet;

/**
 * Posted when a bottom sheet's view is destroyed. It carries nothing.
 */
public class BottomSheetDismissEvent {
}
