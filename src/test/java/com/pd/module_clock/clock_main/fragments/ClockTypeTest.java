/*
 * Checks ClockType.convert: each of the seven types maps back from its own serial, and each of
 * 500, 0, 8 and -1 converts to POINTER_DARK.
 */
package com.pd.module_clock.clock_main.fragments;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.pd.clock.host.AppTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class ClockTypeTest {

    @Test
    public void convertKnownDefaultAndUnknownSerials() {
        for (ClockType type : ClockType.values()) {
            assertEquals(type, ClockType.convert(type.getSerial()));
        }
        assertEquals(7, ClockType.values().length);
        for (int serial : new int[]{500, 0, 8, -1}) {
            assertEquals(ClockType.POINTER_DARK, ClockType.convert(serial));
        }
    }
}
