/*
 * Launches SplashActivity on a first install, as the launcher would, and checks the agreement
 * dialog. Agreeing stores consent and starts the main clock screen with the stored clock type, and
 * a later launch shows no dialog. Refusing exits the app and leaves consent unset. A shadow
 * replaces AppUtils.exitApp and only records the call, and consent is reset before each test.
 * click() finds buttons by their label in the dialog's view tree.
 */
package com.pd.clock.splash.pages;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.blankj.utilcode.util.AppUtils;
import com.pd.clock.sp.SPManager;
import com.pd.module_clock.clock_main.ClockMainActivity;
import com.pd.module_clock.clock_main.fragments.FlipClockFragment;
import com.zenvivel.dtcommon.privacy.AgreementDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pd.clock.host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@Config(shadows = SplashActivityTest.ShadowAppUtils.class)
public class SplashActivityTest {

    /** Records the exit instead of ending the test JVM. */
    @Implements(value = AppUtils.class, isInAndroidSdk = false)
    public static class ShadowAppUtils {
        /**
         * The flag is static, so the refuse test clears it before launching.
         */
        static boolean exited;

        @Implementation
        protected static void exitApp() {
            exited = true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void firstInstall() {
        SPManager.INSTANCE.setAgreePolicy(false);
    }

    private void launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // 400 ms of main-looper time lets the dialog appear before the test looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * The search is depth-first and clicks each button whose label matches, not only the first.
     */
    private static void click(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) click(((ViewGroup) v).getChildAt(i), text);
        }
    }

    /**
     * Skips other started activities and returns the first main-screen intent; it fails if the
     * queue runs out first.
     */
    private Intent nextMain() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(ClockMainActivity.class.getName())) return next;
        }
        throw new AssertionError("ClockMainActivity not started");
    }

    @Test
    public void agreeStoresConsentAndOpensMainWithStoredClockAndLaterLaunchesSkipTheDialog() {
        // Clock type 3 is stored so the main intent can be checked to carry it.
        SPManager.INSTANCE.setClockType(3);
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
        while (shadowOf(app).getNextStartedActivity() != null) ;
        click(dialog.getWindow().getDecorView(), "同意");
        assertTrue(SPManager.INSTANCE.getAgreePolicy());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent main = nextMain();
        assertEquals(3, main.getIntExtra("key_clock_type", 0));
        ClockMainActivity activity = Robolectric.buildActivity(ClockMainActivity.class, main).setup().get();
        // Building the main screen from that intent shows that the stored type selects
        // FlipClockFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(com.pd.module_clock.R.id.fl_acm_container)
                instanceof FlipClockFragment);

        // Resetting the dialog record means a null latest dialog shows that the second launch
        // opened none.
        ShadowDialog.reset();
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());
        nextMain();
    }

    @Test
    public void refuseExits() {
        ShadowAppUtils.exited = false;
        launch();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意");
        assertTrue(ShadowAppUtils.exited);
        // Consent stays false because the refuse path stores nothing.
        assertFalse(SPManager.INSTANCE.getAgreePolicy());
    }
}
