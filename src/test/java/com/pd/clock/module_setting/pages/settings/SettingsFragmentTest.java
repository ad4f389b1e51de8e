/*
 * Opens the settings sheet from the main clock screen and works through its controls. Four
 * switches must persist to SPManager and reach the running clock. The feedback and rating items
 * start mail and store intents, and four items open web pages. The widget selector and the ICP
 * page open as well, and the quotation setting is applied when the sheet closes. The preferences
 * are reset first, so a single click on each switch flips a known value. The clock text is awaited
 * until it has eight characters, so the clock has rendered before the sheet opens.
 */
package com.pd.clock.module_setting.pages.settings;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.pd.clock.Await;
import com.pd.clock.module_setting.R;
import com.pd.clock.module_setting.pages.webview.WebViewActivity;
import com.pd.clock.module_remote_view.RemoteViewSelectActivity;
import com.pd.clock.sp.SPManager;
import com.pd.module_clock.clock_main.ClockMainActivity;
import com.zenvivel.dtcommon.privacy.ICPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pd.clock.host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void settingsSheetSwitchesPersistAndUpdateTheClockAndItemsOpenTheirScreens() throws Exception {
        SPManager.INSTANCE.set24Hour(false);
        SPManager.INSTANCE.setHideSecPointer(false);
        SPManager.INSTANCE.setFocusEndSound(false);
        SPManager.INSTANCE.setQuotationShow(true);
        // The clock type goes in under key_clock_type, the same key Router uses when it starts the
        // main screen.
        ClockMainActivity main = Robolectric.buildActivity(ClockMainActivity.class,
                new Intent().putExtra("key_clock_type", 7)).setup().get();
        TextView clock = main.findViewById(com.pd.module_clock.R.id.tv_fnc_text);
        View quotation = main.findViewById(com.pd.module_clock.R.id.tv_fnc_quotation);
        Await.until(() -> clock.getText().length() == 8);
        main.findViewById(com.pd.module_clock.R.id.bm_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is looked up by its tag "setting" only after idling, since the fragment
        // transaction commits later on the main looper.
        SettingsFragment sheet = (SettingsFragment) main.getSupportFragmentManager().findFragmentByTag("setting");
        View root = sheet.requireView();

        // Each switch item holds its own sw_vss widget, and one click on that inner switch flips
        // the stored value from its reset state.
        for (int id : new int[]{R.id.siv_fs_24, R.id.siv_fs_hide_second_point, R.id.siv_fs_sound, R.id.siv_fs_sentence}) {
            root.findViewById(id).findViewById(R.id.sw_vss).performClick();
        }
        assertTrue(SPManager.INSTANCE.is24Hour());
        assertTrue(SPManager.INSTANCE.isHideSecPointer());
        assertTrue(SPManager.INSTANCE.focusEndSound());
        assertFalse(SPManager.INSTANCE.getQuotationShow());
        // mIs24 is read by reflection from the fragment in the clock container, which shows that
        // the change reached the running clock, not only storage.
        assertEquals(true, ReflectionHelpers.getField(
                main.getSupportFragmentManager().findFragmentById(com.pd.module_clock.R.id.fl_acm_container), "mIs24"));
        // With 24-hour mode and hidden seconds both on, the clock text is polled until it matches
        // the current time in HH:mm form.
        Await.until(() -> clock.getText().toString().equals(TimeUtils.millis2String(System.currentTimeMillis(), "HH:mm")));

        Application app = RuntimeEnvironment.getApplication();
        root.findViewById(R.id.siv_fs_feedback).performClick();
        // Feedback starts a mail intent: ACTION_SENDTO with a mailto URI.
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        root.findViewById(R.id.siv_fs_praise).performClick();
        // Praise opens the store details page for the package through its market URI.
        assertEquals("market://details?id=com.pd.clock", shadowOf(app).getNextStartedActivity().getDataString());

        // Each row pairs an item name with the URL its WebView page must receive, and about and
        // help share one URL.
        String[][] pages = {{"about", "https://www.app.example/about"}, {"agreement", "http://api.service.example/agreement.html"},
                {"policy", "http://api.service.example/privacy.html"}, {"help", "https://www.app.example/about"}};
        int[] items = {R.id.siv_fs_about, R.id.siv_fs_agreement, R.id.siv_fs_policy, R.id.iv_fs_help};
        for (int i = 0; i < items.length; i++) {
            root.findViewById(items[i]).performClick();
            Intent page = shadowOf(app).getNextStartedActivity();
            // The item name is used as the assertion message, so a failure names the item.
            assertEquals(pages[i][0], WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i][0], pages[i][1], page.getStringExtra("key_webview_url"));
            // Only the about page is launched, to check that WebViewActivity loads the URL from
            // its extra into the WebView.
            if (i == 0) {
                WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
                assertEquals(pages[0][1], shadowOf((WebView) web.findViewById(com.pd.module_clock.R.id.wv_aw)).getLastLoadedUrl());
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.findViewById(R.id.iv_fs_dm).performClick();
        assertEquals(RemoteViewSelectActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.icpTxt).performClick();
        // The ICP intent is read only after a second of main-looper time has passed since the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ICPActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The quotation switch reaches the clock when the sheet closes.
        assertEquals(View.VISIBLE, quotation.getVisibility());
        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, quotation.getVisibility());
    }
}
