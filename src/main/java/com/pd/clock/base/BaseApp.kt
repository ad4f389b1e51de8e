/*
 * Sets up process-wide state for the app, and the companion fields are only usable after the
 * matching callback has run. attachBaseContext runs first: it calls Reflection.unseal and creates
 * appViewModel. onCreate then stores context, pre-initializes analytics, and sets up third-party
 * SDKs and the StarrySky player only when SPManager reports policy consent. After that it starts
 * ARouter, builds the Room database and registers foreground tracking. Activity callbacks pass the
 * current screen's localClassName to ProcessLifecycleObserver, which uses it when the app returns
 * from the background.
 */
package com.pd.clock.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room

import com.alibaba.android.arouter.launcher.ARouter
import com.zenvivel.dtcommon.utils.ChannelMgr
import com.zenvivel.umlibrary.UMPostUtils
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.StarrySkyInstall
import com.pd.clock.lifecycle.ProcessLifecycleObserver
import com.pd.clock.orm.datebase.AppDataBase
import com.pd.clock.orm.migration.Migration
import com.pd.clock.sp.SPManager
import com.pd.clock.utils.Utils

import me.weishu.reflection.Reflection

class BaseApp : Application() {

    companion object {
        private const val TAG = "BaseApp"

        /**
         * Assigned in onCreate, and reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: Application

        /**
         * Assigned in attachBaseContext, so it is already set when onCreate and any content
         * provider start.
         */
        lateinit var appViewModel: AppViewModel

        /**
         * When true, ProcessLifecycleObserver.check returns without routing to the ad screen.
         */
        var isFullVideoIng = false

        /*room*/
        lateinit var appDatabase: AppDataBase
    }

    class AppViewModel(application: Application) : AndroidViewModel(application)

    /**
     * check splits localClassName on "." and keeps the last segment before comparing, so each
     * entry must be a bare class name. While one of these screens is current, returning to the
     * foreground opens no ad screen.
     */
    private val lifecycleObserver by lazy {
        ProcessLifecycleObserver(this).apply {
            limitName = arrayOf(
                "SplashActivity",
                "FullVideoActivity",
                "TTFsEpVkActivity",
                "TTFsVkActivity",
                "TTDelegateActivity",
                "TTLPActivity",
                "Stub_Standard_Portrait_Activity",
                "WXEntryActivity"
            )
        }
    }

    /*app进前后台监听*/
    fun initSplashProcessLife() {
        // ProcessLifecycleOwner sends onStart and onStop for the app as a whole, not for each
        // activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                Log.e("onActivityCreated", activity.localClassName)
                //获取当前显示的界面名
                lifecycleObserver.nowShowActivityName = activity.localClassName
            }

            override fun onActivityStarted(activity: Activity) {
            }

            // Updating again on resume keeps the name right when the user goes back to an activity
            // that was created earlier.
            override fun onActivityResumed(activity: Activity) {
                Log.e("onActivityResumed", activity.localClassName)
                //获取当前显示的界面名
                lifecycleObserver.nowShowActivityName = activity.localClassName
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

        })
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        Reflection.unseal(base)
        // The factory's create builds a fresh instance that no ViewModelStore holds, so this
        // companion field is its only owner.
        appViewModel =
            ViewModelProvider.AndroidViewModelFactory.getInstance(this).create(AppViewModel::class.java)
    }

    override fun onCreate() {
        super.onCreate()
        context = this

        // Pre-initialization runs whether or not the policy has been accepted, while full SDK
        // setup waits for consent.
        UMPostUtils.preInit(
            this,
            ChannelMgr.getUmengKey(this),
            ChannelMgr.getUmengChannel(this)
        )
        if (SPManager.INSTANCE.agreePolicy) {
            Utils.init3rdSdk(this)
            /*播放器初始化*/
            initMediaPlayer()
        }
        initRouter()
        // Room builds lazily, so no database file is opened until a DAO is first used.
        initRoom() // room数据库 初始化
        // Registered last, so database and router are ready before any foreground check can route.
        initSplashProcessLife()
    }

    fun initMediaPlayer() {
        /*播放器初始化*/
        StarrySkyInstall.init(this).setOpenCache(true).apply()
        StarrySky.with()
            .setRepeatMode(200, true)
    }

    private fun initRoom() {
        // Room applies MIGRATION_1_2 for a 1→2 upgrade. For any version step without a registered
        // migration, it drops and recreates the tables, which loses the stored data.
        appDatabase = Room.databaseBuilder(
            applicationContext,
            AppDataBase::class.java, "pdclock_db"
        )
            .fallbackToDestructiveMigration()
            .addMigrations(Migration.MIGRATION_1_2)
            .build()
    }

    /*****路由初始化*****/
    private fun initRouter() {
        ARouter.openDebug()
        ARouter.openLog()    // 打印日志
        ARouter.init(this)
    }
}
