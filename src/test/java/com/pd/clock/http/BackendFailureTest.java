/*
 * Stops the backend server, then drives the main screen, its skin chooser and its music sheet. For
 * each one it checks that the failed request is logged by its view model and that the screen stays
 * open with its loading bar still shown. Polling for those log lines through Await is how the test
 * knows the background requests have failed.
 */
package com.pd.clock.http;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.pd.clock.Await;
import com.pd.clock.host.Backend;
import com.pd.module_clock.R;
import com.pd.module_clock.clock_main.ClockMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pd.clock.host.AppTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class BackendFailureTest {

    private static boolean logged(String tag, String start) {
        // Matches by prefix, so whatever follows the given start, such as the error's own message,
        // does not matter.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(start));
    }

    @Test
    public void withTheBackendDownTheScreensStayUpAndLogTheError() throws Exception {
        // The proxy properties still name the stopped server's port, so the app's requests fail
        // instead of getting answers.
        Backend.stop();
        try {
            ClockMainActivity main = Robolectric.buildActivity(ClockMainActivity.class,
                    new Intent().putExtra("key_clock_type", 7)).setup().get();
            Await.until(() -> logged("ClockMainVM", "getQuotations error"));

            main.findViewById(R.id.bm_skin).performClick();
            // Runs the posted fragment transaction so the chooser can be found by its tag.
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment skin = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("clockbgchoose");
            skin.requireView().findViewById(R.id.tv_fs_bg).performClick();
            Await.until(() -> logged("BGSkinVM", "onError"));
            assertEquals(View.VISIBLE, skin.requireView().findViewById(R.id.pb_fbgs).getVisibility());
            skin.dismiss();

            main.findViewById(R.id.bm_music).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View music = main.getSupportFragmentManager().findFragmentByTag("music").requireView();
            Await.until(() -> logged("MusicListVM", "onError"));
            assertEquals(View.VISIBLE, music.findViewById(com.pd.clock.module_music.R.id.pb_fml).getVisibility());
            assertFalse(main.isFinishing());
        } finally {
            // A fresh start picks a new free port and resets the proxy port property, so later
            // tests reach a live server.
            Backend.start();
        }
    }
}
