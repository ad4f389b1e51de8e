/*
 * Shows the app's dialogs on a main clock activity and checks that they display the texts given to
 * them and call their listeners for the right buttons. Listener events go into one ordered list,
 * so a single comparison checks both which buttons reported and in what order. show() commits a
 * DialogFragment, idles the looper so the fragment is added, and returns its view. The popup and
 * loading dialogs are shown directly instead.
 */
package com.pd.clock.widget.dialog;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dorvalia.helpsleep.dialog.LoadingDialog;
import com.pd.component_base.R;
import com.pd.module_clock.clock_main.ClockMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pd.clock.host.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class DialogsTest {
    /**
     * Listener events in the order they happen; several dialogs append to this list.
     */
    private final List<String> calls = new ArrayList<>();
    private FragmentActivity host;

    private View show(DialogFragment dialog) {
        dialog.show(host.getSupportFragmentManager(), null);
        // The show transaction commits later on the main looper, so idling is needed before the
        // dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        return dialog.requireView();
    }

    private static String texts(View root, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(((TextView) root.findViewById(id)).getText()).append(';');
        }
        return s.toString();
    }

    @Test
    public void dialogsShowTheCallersTextsAndReportTheirButtons() {
        host = Robolectric.buildActivity(ClockMainActivity.class).setup().get();

        View single = show(new SingleChoiceDialog.Builder().setTitle("T1").setContent("C1").setPositiveText("OK")
                .setListener(d -> calls.add("single")).build());
        // The single dialog's one button is btn_dcd_left, the same view the double dialog uses for
        // its negative text.
        assertEquals("T1;C1;OK;", texts(single, R.id.tv_dcd_title, R.id.tv_dcd_content, R.id.btn_dcd_left));
        single.findViewById(R.id.btn_dcd_left).performClick();

        View two = show(new DoubleChoiceDialog.Builder().setTitle("T2").setContent("C2").setPositiveText("Yes").setNegativeText("No")
                .setListener(new DoubleChoiceDialog.ButtonClickListener() {
                    public void onClickPositive(DoubleChoiceDialog d) { calls.add("positive"); }
                    public void onClickNegative(DoubleChoiceDialog d) { calls.add("negative"); }
                }).build());
        // Left shows the negative text and right the positive one, so clicking left then right
        // logs negative before positive.
        assertEquals("T2;C2;No;Yes;", texts(two, R.id.tv_dcd_title, R.id.tv_dcd_content, R.id.btn_dcd_left, R.id.btn_dcd_right));
        two.findViewById(R.id.btn_dcd_left).performClick();
        two.findViewById(R.id.btn_dcd_right).performClick();

        // Agree reaches the listener only with the box ticked; refuse always does.
        WelcomeDialog.ButtonClickListener welcomeListener = new WelcomeDialog.ButtonClickListener() {
            public void onClickPositive(WelcomeDialog d) { calls.add("agree"); }
            public void onClickNegative(WelcomeDialog d) { calls.add("refuse"); }
        };
        View welcome = show(WelcomeDialog.newInstance(welcomeListener));
        // Agree with the box unticked only shows a toast and logs nothing.
        welcome.findViewById(R.id.btn_dw_agree).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        // Refuse reaches the listener whatever the box state.
        welcome.findViewById(R.id.btn_dw_refuse).performClick();
        View welcome2 = show(WelcomeDialog.newInstance(welcomeListener));
        ((CheckBox) welcome2.findViewById(R.id.cb_dw)).setChecked(true);
        welcome2.findViewById(R.id.btn_dw_agree).performClick();
        assertEquals("[single, negative, positive, refuse, agree]", calls.toString());

        View progress = show(ProgressDialog.newInstance("Applying", d -> calls.add("cancel")));
        assertEquals("Applying;", texts(progress, R.id.tv_dp_title));
        // The close icon is hidden, so the cancel callback is never fired; the final list confirms
        // this.
        assertEquals(View.GONE, progress.findViewById(R.id.iv_dp_close).getVisibility());

        // The skin-switch prompt reports its confirm and closes; the ad prompt only closes itself.
        SwitchSkinDialog skin = SwitchSkinDialog.newInstance(false, v -> calls.add("skin"));
        // Confirm on the skin dialog logs "skin", and the close icon on the ad prompt dismisses it
        // without a listener.
        show(skin).findViewById(R.id.tv_dss_confirm).performClick();
        NeedShowADDialog ad = new NeedShowADDialog();
        show(ad).findViewById(R.id.iv_dns_close).performClick();
        // Idling lets both dismiss transactions commit before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(skin.isAdded() || ad.isAdded());
        // "skin" is taken off after the check, so the list matches the earlier expected string
        // again at the end.
        assertEquals("skin", calls.remove(calls.size() - 1));

        // ADDialog is a popup window, not a DialogFragment; after its confirm click, a second of
        // main-looper time passes before it is checked as closed.
        ADDialog popup = new ADDialog(host);
        popup.setPopupGravity(Gravity.CENTER).setOutSideTouchable(false).setOutSideDismiss(false).showPopupWindow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_dss_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(popup.isShowing());

        LoadingDialog loading = new LoadingDialog(host, "Loading music");
        loading.show();
        // The message view id comes from the splash module's resources.
        assertEquals("Loading music;", texts(loading.getWindow().getDecorView(), com.pd.clock.splash.R.id.msgText));
        // The list is unchanged, so neither the popup nor the loading dialog logged an event.
        assertEquals("[single, negative, positive, refuse, agree]", calls.toString());
    }
}
