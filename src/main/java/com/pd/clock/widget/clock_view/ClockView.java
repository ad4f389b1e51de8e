package com.pd.clock.widget.clock_view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Analog clock of the pointer face with digits (PointerClockFragment). It draws as ClockView1
 * does, including showSecPointer.
 */
public class ClockView extends ClockView1 {

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
