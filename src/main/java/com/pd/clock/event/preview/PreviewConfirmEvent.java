/*
 * Event holding a single flag, fixed at construction, that says whether to show a dialog; created
 * only through newInstance.
 */
package com.pd.clock.event.preview;

public class PreviewConfirmEvent {
    private boolean showDialog;

    public static PreviewConfirmEvent newInstance(boolean show) {
        return new PreviewConfirmEvent(show);
    }

    private PreviewConfirmEvent(boolean show) {
        showDialog = show;
    }

    public boolean isShowDialog() {
        return showDialog;
    }
}
