/*
 * Gives the whole process static access to the application instance and the default display's
 * size, both filled in once when the application is created. On creation it also tries, through
 * reflection, to stop the runtime's finalizer watchdog daemon, and tolerates any failure.
 */
package com.dorvalia.datepicker;

import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BasicApplication extends Application {

    /**
     * Set in onCreate and null until then, so getContext returns null if it is called earlier.
     */
    private static Context context;
    private static int screenWidth;
    private static int screenHeight;

    @Override
    public void onCreate()
    {
        super.onCreate();
        context = this;
        initScreen();
        // Stop the finalizer watchdog daemon via reflection
        try
        {
            // The watchdog class is nested in the runtime's Daemons class and declares no stop of
            // its own, so stop is looked up on its superclass; the static INSTANCE field supplies
            // the object it is invoked on.
            Class<?> cls_Daemons_FinalizerWatchdogDaemon = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method mtd_FinalizerWatchdogDaemon_stop = cls_Daemons_FinalizerWatchdogDaemon.getSuperclass().getDeclaredMethod("stop");
            mtd_FinalizerWatchdogDaemon_stop.setAccessible(true);
            Field fld_Daemons_FinalizerWatchdogDaemon_INSTANCE = cls_Daemons_FinalizerWatchdogDaemon.getDeclaredField("INSTANCE");
            fld_Daemons_FinalizerWatchdogDaemon_INSTANCE.setAccessible(true);
            Object obj_FinalizerWatchdogDaemon_INSTANCE = fld_Daemons_FinalizerWatchdogDaemon_INSTANCE.get(null);
            mtd_FinalizerWatchdogDaemon_stop.invoke(obj_FinalizerWatchdogDaemon_INSTANCE);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    public static BasicApplication getContext() {
        return (BasicApplication) context;
    }

    /**
     * Reads the default display's pixel size once; later size changes reach the statics only
     * through the setters.
     */
    private void initScreen() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        setScreenWidth(screenWidth);
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        setScreenHeight(screenHeight);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        BasicApplication.screenWidth = screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenHeight(int screenHeight) {
        BasicApplication.screenHeight = screenHeight;
    }

    public void initTencentX5()
    {
    }
}
