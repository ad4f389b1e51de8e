/*
 * Calls each Router navigation method on the application. For each route that starts an activity,
 * it checks the target class and extras. For each fragment factory, it checks the returned type.
 * opened() pops the next intent recorded by Robolectric and checks its class, so each route must
 * start exactly one activity and be checked right after it is called. The extra values are markers
 * that only need to come back unchanged.
 */
package com.pd.clock.router;

import android.app.Application;
import android.content.Intent;

import com.pd.clock.host.AppTestRunner;
import com.pd.clock.module_fancy_days.FancyDaysEditActivity;
import com.pd.clock.module_fancy_days.FancyDaysFragment;
import com.pd.clock.module_focus.focus_config.FocusConfigFragment;
import com.pd.clock.module_focus.focus_result.FocusResultActivity;
import com.pd.clock.module_focus.focusing.FocusingActivity;
import com.pd.clock.module_music.pages.music_list.MusicListFragment;
import com.pd.clock.module_remote_view.RemoteViewSelectActivity;
import com.pd.clock.module_setting.pages.quotations.QuotationsActivity;
import com.pd.clock.module_setting.pages.settings.SettingsFragment;
import com.pd.clock.module_setting.pages.webview.WebViewActivity;
import com.pd.clock.orm.entity.module_focus.FocusResultEntity;
import com.pd.clock.splash.pages.FetchADActivity;
import com.pd.clock.splash.pages.SplashActivity;
import com.pd.clock.splash.router.FetchAdProvider;
import com.pd.module_clock.clock_main.ClockMainActivity;
import com.pd.module_clock.hori_clock.HoriClockActivity;
import com.pd.module_clock.preview.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class RouterTest {

    /**
     * Robolectric's application, whose shadow queues each intent passed to startActivity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the intent for extra checks; if a route started nothing, the pop is null and
     * getComponent throws.
     */
    private Intent opened(Class<?> page) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void everyRouteReachesItsPageWithItsExtras() {
        Router router = Router.getInstance();
        // 503 and the flag travel as key_clock_type and isShowHalfSplash.
        router.toClockMain(app, 503, true, null);
        Intent intent = opened(ClockMainActivity.class);
        assertEquals(503, intent.getIntExtra("key_clock_type", 0));
        assertTrue(intent.getBooleanExtra("isShowHalfSplash", false));
        // The fancy-day entity is passed as a JSON string, and an empty object is enough to see it
        // arrive.
        router.toFancyDaysEdit(app, "{}", null);
        assertEquals("{}", opened(FancyDaysEditActivity.class).getStringExtra("key_fancy_day_entity"));
        router.toWebView(app, "file:///a", "A", null);
        intent = opened(WebViewActivity.class);
        assertEquals("file:///a", intent.getStringExtra("key_webview_url"));
        assertEquals("A", intent.getStringExtra("key_webview_title"));
        router.toFocusing(app, 25, true, null);
        intent = opened(FocusingActivity.class);
        assertEquals(25, intent.getIntExtra("key_focus_config_minutes", 0));
        assertTrue(intent.getBooleanExtra("key_focus_config_forward", false));
        // The focus result travels as a Parcelable extra, and its secs value is read back to
        // confirm it arrived.
        FocusResultEntity entity = new FocusResultEntity();
        entity.secs = 42;
        router.toFocusResult(app, entity, null);
        assertEquals(42, ((FocusResultEntity) opened(FocusResultActivity.class)
                .getParcelableExtra("key_focus_result_entity")).secs);
        // Quotations, the widget selector and the ad page take no extras, so only the target class
        // is checked.
        router.toQuotations(app, null);
        opened(QuotationsActivity.class);
        router.toPreview(app, 502, "skin.png", null);
        intent = opened(PreviewActivity.class);
        assertEquals(502, intent.getIntExtra("key_clock_type", 0));
        assertEquals("skin.png", intent.getStringExtra("key_skin_type"));
        router.toHoriClock(app, true, null);
        assertTrue(opened(HoriClockActivity.class).getBooleanExtra("key_is_rotate", false));
        router.toRemoteViewSelect(app, null);
        opened(RemoteViewSelectActivity.class);
        router.toFetchAD(app, null);
        opened(FetchADActivity.class);
        router.toSplash(app, true, null);
        // The splash route's flag travels under key_fetch.
        assertTrue(opened(SplashActivity.class).getBooleanExtra("key_fetch", false));

        // These routes return objects instead of starting activities, so only their types are
        // checked.
        assertTrue(router.toMusicList(app, null) instanceof MusicListFragment);
        assertTrue(router.getFancyDaysFragment(app, null) instanceof FancyDaysFragment);
        assertTrue(router.getSettingsFragment(app, null) instanceof SettingsFragment);
        assertTrue(router.getFocusConfigFragment(app, null) instanceof FocusConfigFragment);
        assertTrue(router.provideFetchAD() instanceof FetchAdProvider);
    }
}
