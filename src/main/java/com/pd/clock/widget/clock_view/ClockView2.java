package com.pd.clock.widget.clock_view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Analog clock of the white pointer face (PointerClock2Fragment). It draws as ClockView1 does,
 * including showSecPointer.
 */
public class ClockView2 extends ClockView1 {

    public ClockView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
