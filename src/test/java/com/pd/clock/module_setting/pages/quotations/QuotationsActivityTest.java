/*
 * Opens the quotation editor the way the app does, through Router from the main clock screen. It
 * checks that the editor shows the stored quotation, saves text of up to twenty characters and
 * finishes, and keeps the stored text on cancel. It also checks that longer text is refused with a
 * toast. open() lets Router queue the start intent and rebuilds the editor from it, so the editor
 * sees the real extras. type() fills the text field and clicks the given button.
 */
package com.pd.clock.module_setting.pages.quotations;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pd.clock.module_setting.R;
import com.pd.clock.router.Router;
import com.pd.clock.sp.SPManager;
import com.pd.module_clock.clock_main.ClockMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pd.clock.host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class QuotationsActivityTest {

    /**
     * Robolectric only records started activities, so the editor is created by hand from the
     * intent Router queued.
     */
    private static QuotationsActivity open() {
        Activity main = Robolectric.buildActivity(ClockMainActivity.class).setup().get();
        Router.getInstance().toQuotations(main, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(QuotationsActivity.class, intent).setup().get();
    }

    private static void type(QuotationsActivity activity, String text, int button) {
        ((EditText) activity.findViewById(R.id.et_aq)).setText(text);
        activity.findViewById(button).performClick();
    }

    @Test
    public void editingShowsTheStoredQuotationSavesAndCancels() {
        // The stored quotation is set first so the editor's initial text can be compared with it.
        SPManager.INSTANCE.setQuotation("Stored words");
        QuotationsActivity first = open();
        assertEquals("Stored words", ((EditText) first.findViewById(R.id.et_aq)).getText().toString());
        type(first, "New words", R.id.btn_aq_save);
        assertTrue(first.isFinishing());
        assertEquals("New words", SPManager.INSTANCE.getQuotation());

        QuotationsActivity second = open();
        type(second, "Not kept", R.id.btn_aq_cancel);
        assertTrue(second.isFinishing());
        assertEquals("New words", SPManager.INSTANCE.getQuotation());
    }

    @Test
    public void moreThanTwentyCharactersAreRefusedWithAToast() {
        SPManager.INSTANCE.setQuotation("Stored words");
        QuotationsActivity tooLong = open();
        // Twenty-one characters, one past the limit: the save is refused, the activity stays open
        // and the stored text is unchanged.
        type(tooLong, "123456789012345678901", R.id.btn_aq_save);
        assertFalse(tooLong.isFinishing());
        assertEquals("Stored words", SPManager.INSTANCE.getQuotation());
        // The toast's message view is read to compare the text it shows.
        assertEquals("不能大于20个字", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(android.R.id.message)).getText().toString());

        QuotationsActivity twenty = open();
        // Exactly twenty characters is accepted, so the limit is inclusive.
        type(twenty, "12345678901234567890", R.id.btn_aq_save);
        assertTrue(twenty.isFinishing());
        assertEquals("12345678901234567890", SPManager.INSTANCE.getQuotation());
    }
}
