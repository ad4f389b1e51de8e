/*
 * Follows a preview from the main screen through to confirmation. Router.toPreview opens
 * PreviewActivity for a clock type and a skin, and the preview face loads that skin. Its confirm
 * button must store the type and the skin and switch the main screen's face and background. It
 * must also show a progress dialog, and the preview must finish after one second on the
 * TestScheduler.
 */
package com.pd.module_clock.preview;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pd.clock.Await;
import com.pd.clock.host.Backend;
import com.pd.clock.router.Router;
import com.pd.clock.sp.SPManager;
import com.pd.module_clock.R;
import com.pd.module_clock.clock_main.ClockMainActivity;
import com.pd.module_clock.clock_main.fragments.PointerClockFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pd.clock.host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PreviewActivityTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * The screens use different container ids, so the caller names the container that holds the
     * face.
     */
    private static Fragment face(FragmentActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** Waits for Glide to put a skin other than the default one into the face's background. */
    private static void awaitSkin(Fragment face) throws InterruptedException {
        ImageView bg = face.requireView().findViewById(R.id.iv_fpc_bg);
        // The drawable is null until loading ends, and the resource check rejects the default
        // skin.
        Await.until(() -> bg.getDrawable() != null
                && shadowOf(bg.getDrawable()).getCreatedFromResId() != R.mipmap.bg_skin_default);
    }

    @Test
    public void confirmStoresTypeAndSkinSwitchesMainScreenAndCloses() throws Exception {
        Backend.start();
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Application app = RuntimeEnvironment.getApplication();
        String skin = "http://api.service.example/img/skin_blue.png";
        // The stored skin starts empty, so the later check that it equals the blue URL can pass
        // only if confirm stored it.
        SPManager.INSTANCE.setSkinUrl("");
        SPManager.INSTANCE.setPreviewSkin(skin);
        ClockMainActivity main = Robolectric.buildActivity(ClockMainActivity.class,
                new Intent(app, ClockMainActivity.class).putExtra("key_clock_type", 1)).setup().get();

        // toPreview only records an intent carrying type 6 and the skin URL; the next line builds
        // the preview from that intent.
        Router.getInstance().toPreview(main, 6, skin, null);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Fragment previewFace = face(preview, R.id.fl_ap_container);
        // Type 6 is shown by a PointerClockFragment.
        assertTrue(previewFace instanceof PointerClockFragment);
        awaitSkin(previewFace);

        previewFace.requireView().findViewById(R.id.btn_fp_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click, the stored type and skin match the preview, and the still-open main
        // screen has switched its face to the pointer clock and loaded the skin.
        assertEquals(6, SPManager.INSTANCE.getClockType());
        assertEquals(skin, SPManager.INSTANCE.getSkinUrl());
        assertTrue(face(main, R.id.fl_acm_container) instanceof PointerClockFragment);
        awaitSkin(face(main, R.id.fl_acm_container));
        // Right after confirm, the dialog tagged progress is showing.
        assertTrue(((DialogFragment) preview.getSupportFragmentManager().findFragmentByTag("progress"))
                .getDialog().isShowing());
        // One second on the TestScheduler, plus an idle, closes the preview.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preview.isFinishing());
    }
}
