/*
 * Wraps ARouter behind a lazily created singleton, so callers reach screens, fragments and a
 * provider across feature modules by path rather than by class. Each method joins a module prefix
 * from Constants to a page name to form the route path, attaches extras under shared key names,
 * and navigates with the caller's context and callback. Fragment routes return the object ARouter
 * builds, cast to Fragment; activity routes return nothing.
 */
package com.pd.clock.router;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pd.clock.orm.entity.module_focus.FocusResultEntity;
import com.pd.clock.router.provider.IFetchADProvider;

public class Router {
    /**
     * volatile makes a fully built Router visible to other threads once getInstance publishes it,
     * which the double-checked locking below relies on.
     */
    private static volatile Router INSTANCE;

    /**
     * Taken once from ARouter's own singleton; methods that call ARouter.getInstance() directly
     * reach the same instance.
     */
    private ARouter mARouter = ARouter.getInstance();

    public static Router getInstance() {
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from creating two Routers.
        if (INSTANCE == null) {
            synchronized (Router.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Router();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to get a Router.
     */
    private Router() {
    }

    /**
     * Builds the path /module_clock/act_clock_main. The half-splash flag uses the literal key
     * isShowHalfSplash rather than a Constants entry, so the receiver must read that exact string.
     */
    public void toClockMain(Context context, int clockType, boolean isShowHalfSplash, NavigationCallback navigationCallback) {
        mARouter.build(Constants.MODULE_CLOCK + Constants.ACT_CLOCK_MAIN)
                .withInt(Constants.KEY_CLOCK_TYPE, clockType)
                .withBoolean("isShowHalfSplash", isShowHalfSplash)
                .navigation(context, navigationCallback);
    }

    public Fragment toMusicList(Context context, NavigationCallback navigationCallback) {
        // navigation returns Object; for a fragment route ARouter returns a new instance, so the
        // cast holds only while the path points at a Fragment.
        return (Fragment) mARouter.build(Constants.MODULE_MUSIC + Constants.FRAG_MUSIC_LIST)
                .navigation(context, navigationCallback);
    }

    public Fragment getFancyDaysFragment(Context context, NavigationCallback navigationCallback) {
        return (Fragment) mARouter.build(Constants.MODULE_FANCY_DAYS + Constants.FRAG_FANCY_DAYS)
                .navigation(context, navigationCallback);
    }

    /**
     * The entity is passed already serialised as a JSON string under KEY_FANCY_DAY_ENTITY.
     */
    public void toFancyDaysEdit(Context context, String fancyDayEntityJSON, NavigationCallback navigationCallback) {
        mARouter.build(Constants.MODULE_FANCY_DAYS + Constants.ACT_FANCY_DAYS_EDIT)
                .withString(Constants.KEY_FANCY_DAY_ENTITY, fancyDayEntityJSON)
                .navigation(context, navigationCallback);
    }

    public Fragment getSettingsFragment(Context context, NavigationCallback navigationCallback) {
        return (Fragment) mARouter.build(Constants.MODULE_SETTING + Constants.FRAG_SETTINGS)
                .navigation(context, navigationCallback);
    }

    /**
     * Path /module_setting/act_webview; url and title travel as separate string extras.
     */
    public void toWebView(Context context, String url, String title, NavigationCallback navigationCallback) {
        ARouter.getInstance().build(Constants.MODULE_SETTING + Constants.ACT_WEBVIEW)
                .withString(Constants.KEY_WEBVIEW_URL, url)
                .withString(Constants.KEY_WEBVIEW_TITLE, title)
                .navigation(context, navigationCallback);
    }

    public Fragment getFocusConfigFragment(Context context, NavigationCallback navigationCallback) {
        return (Fragment) mARouter.build(Constants.MODULE_FOCUS + Constants.FRAG_FOCUS_CONFIG)
                .navigation(context, navigationCallback);
    }

    /**
     * minutes and forward are sent as an int extra and a boolean extra under the focus-config
     * keys.
     */
    public void toFocusing(Context context, int minutes, boolean forward, NavigationCallback navigationCallback) {
        ARouter.getInstance().build(Constants.MODULE_FOCUS + Constants.ACT_FOCUSING)
                .withInt(Constants.KEY_FOCUS_CONFIG_MINUTES, minutes)
                .withBoolean(Constants.KEY_FOCUS_CONFIG_FORWARD, forward)
                .navigation(context, navigationCallback);
    }

    /**
     * The result travels as a Parcelable, through FocusResultEntity's writeToParcel and CREATOR.
     */
    public void toFocusResult(Context context, FocusResultEntity entity, NavigationCallback navigationCallback) {
        ARouter.getInstance().build(Constants.MODULE_FOCUS + Constants.ACT_FOCUS_RESULT)
                .withParcelable(Constants.KEY_FOCUS_RESULT_ENTITY, entity)
                .navigation(context, navigationCallback);
    }

    public void toQuotations(Context context, NavigationCallback navigationCallback) {
        ARouter.getInstance().build(Constants.MODULE_SETTING + Constants.ACT_QUOTATIONS)
                .navigation(context, navigationCallback);
    }

    /**
     * The path is /module_clock/key_act_preview, since the value of ACT_PREVIEW starts with key_;
     * skinUrl is stored under KEY_SKIN_TYPE.
     */
    public void toPreview(Context context, int clockType, String skinUrl, NavigationCallback navigationCallback) {
        ARouter.getInstance().build(Constants.MODULE_CLOCK + Constants.ACT_PREVIEW)
                .withInt(Constants.KEY_CLOCK_TYPE, clockType)
                .withString(Constants.KEY_SKIN_TYPE, skinUrl)
                .navigation(context, navigationCallback);
    }

    public void toHoriClock(Context context, boolean isRotate, NavigationCallback navigationCallback) {
        ARouter.getInstance().build(Constants.MODULE_CLOCK + Constants.ACT_CLOCK_HORI)
                .withBoolean(Constants.KEY_IS_ROTATE, isRotate)
                .navigation(context, navigationCallback);
    }

    public void toRemoteViewSelect(Context context, NavigationCallback navigationCallback) {
        ARouter.getInstance().build(Constants.MODULE_REMOTE_VIEW + Constants.ACT_REMOTE_VIEW_SELECT)
                .navigation(context, navigationCallback);
    }

    public void toFetchAD(Context context, NavigationCallback navigationCallback) {
        ARouter.getInstance().build(Constants.MODULE_SPLASH + Constants.ACT_FETCH_AD)
                .navigation(context, navigationCallback);
    }

    public void toSplash(Context context, boolean fetch, NavigationCallback navigationCallback) {
        ARouter.getInstance().build(Constants.MODULE_SPLASH + Constants.ACT_SPLASH)
                .withBoolean(Constants.KEY_FETCH, fetch)
                .navigation(context, navigationCallback);
    }

    /**
     * Targets the same /module_splash/act_fetch_ad path as toFetchAD, but navigates with no
     * context and no callback.
     */
    public void toFullVideAd(Context context) {
        ARouter.getInstance().build(Constants.MODULE_SPLASH + Constants.ACT_FETCH_AD).navigation();
    }

    /**
     * Looks up a service by its interface type rather than by path; ARouter returns the
     * implementation registered for IFetchADProvider.
     */
    public IFetchADProvider provideFetchAD() {
        return ARouter.getInstance().navigation(IFetchADProvider.class);
    }

    /**
     * Module prefixes begin and end with a slash so that a prefix plus a page name forms a full
     * path; for example, /module_focus/ + act_focusing gives /module_focus/act_focusing.
     */
    public static class Constants {
        public static final String MODULE_CLOCK = "/module_clock/";
        public static final String MODULE_MUSIC = "/module_music/";
        public static final String MODULE_FANCY_DAYS = "/module_fancy_days/";
        public static final String MODULE_SETTING = "/module_setting/";
        public static final String MODULE_FOCUS = "/module_focus/";
        public static final String MODULE_REMOTE_VIEW = "/module_remote_view/";
        public static final String MODULE_SPLASH = "/module_splash/";

        /**
         * Page names for activity routes, each appended to a module prefix.
         */
        public static final String ACT_CLOCK_MAIN = "act_clock_main";
        public static final String ACT_CLOCK_HORI = "act_clock_hori";
        public static final String ACT_PREVIEW = "key_act_preview";
        public static final String ACT_REMOTE_VIEW_SELECT = "act_remote_view_select";
        public static final String ACT_FANCY_DAYS_EDIT = "act_fancy_days_edit";
        public static final String ACT_WEBVIEW = "act_webview";
        public static final String ACT_FOCUSING = "act_focusing";
        public static final String ACT_FOCUS_RESULT = "act_focus_result";
        public static final String ACT_QUOTATIONS = "act_quotations";
        public static final String ACT_FETCH_AD = "act_fetch_ad";
        public static final String ACT_FULLVIDEO = "act_fullvideo";
        public static final String ACT_SPLASH = "act_splash";

        public static final String PROVIDER_FETCH_AD = "provider_fetch_ad";

        public static final String FRAG_MUSIC_LIST = "frag_music_list";
        public static final String FRAG_FANCY_DAYS = "frag_fancy_days";
        public static final String FRAG_SETTINGS = "frag_settings";
        public static final String FRAG_FOCUS_CONFIG = "frag_focus_config";

        /**
         * Extra keys shared with the receiving screens; a value arrives only if sender and
         * receiver use the same string.
         */
        public static final String KEY_CLOCK_TYPE = "key_clock_type";
        public static final String KEY_FANCY_DAY_ENTITY = "key_fancy_day_entity";
        public static final String KEY_WEBVIEW_URL = "key_webview_url";
        public static final String KEY_WEBVIEW_TITLE = "key_webview_title";
        public static final String KEY_FOCUS_CONFIG_MINUTES = "key_focus_config_minutes";
        public static final String KEY_FOCUS_RESULT_ENTITY = "key_focus_result_entity";
        public static final String KEY_FOCUS_CONFIG_FORWARD = "key_focus_config_forward";
        public static final String KEY_IS_PREVIEW = "key_is_preview";
        public static final String KEY_SKIN_TYPE = "key_skin_type";
        public static final String KEY_IS_ROTATE = "key_is_rotate";
        public static final String KEY_FETCH = "key_fetch";
    }
}
