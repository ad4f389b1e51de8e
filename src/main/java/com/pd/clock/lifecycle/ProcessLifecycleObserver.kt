/*
 * Decides, each time the app comes back to the foreground, whether to send the user to the
 * full-screen ad flow. onStop records lastTime. Every onStart except the first calls check. check
 * requires the full-video switch to be on, reads a remote interval in seconds, and routes through
 * Router.toFetchAD when the background time exceeds that interval. The current screen must not be
 * listed in limitName, and BaseApp.isFullVideoIng must be false. BaseApp's activity callbacks
 * write nowShowActivityName. Any exception inside check is printed and swallowed.
 */
package com.pd.clock.lifecycle

import android.os.Handler
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.Utils
import com.zenvivel.switchmodel.SMHolder
import com.pd.clock.adv.ADVConstant
import com.pd.clock.base.BaseApp
import com.pd.clock.router.Router

class ProcessLifecycleObserver(val application: BaseApp) : DefaultLifecycleObserver {
    /**
     * The first onStart after the process starts is a cold launch, not a return from the
     * background, so it skips check.
     */
    private var isOnCreate = true
    private var lastTime: Long = 0
    /**
     * Replaced on each check that passes the switch test, so this default only holds until the
     * first lookup.
     */
    private var limitTime: Int = 1 //s
    var limitName = arrayOf("SplashActivity")
    var mHandler = Handler()

    /**
     * 当前显示的activity名字
     */
    var nowShowActivityName: String? = null

    override fun onCreate(owner: LifecycleOwner) {
        Log.e("AppObserver", "onCreate")
    }

    override fun onStart(owner: LifecycleOwner) {
        if (isOnCreate) {
            isOnCreate = false
        } else {
            check()
        }
        Log.e("AppObserver", "onStart")
    }

    override fun onResume(owner: LifecycleOwner) {
        Log.e("AppObserver", "onResume")
    }

    override fun onPause(owner: LifecycleOwner) {
        Log.e("AppObserver", "onPause")
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.e("AppObserver", "onStop")
        // This timestamp is the start of the background period that check measures.
        lastTime = System.currentTimeMillis()
    }

    private fun check() {
        try {
            if (!ADVConstant.getFullVideoOpen(application)) {
                //没开开屏广告
                return
            }

            limitTime =
                SMHolder.getInstance().getHot().getHotIntervalTime(application, "full_video")
            // Integer division truncates to whole seconds: 1999 ms gives 1, which is not greater
            // than a limit of 1, so no route happens. 2000 ms gives 2 and routes.
            val timeDifferent = (System.currentTimeMillis() - lastTime) / 1000

            // A remote interval of 0 or less turns routing off, however long the app stayed in the
            // background.
            if (timeDifferent > limitTime && limitTime > 0) {
                //转到开屏页面
                var tag = false

                nowShowActivityName?.let {
                    if (it.isNotEmpty()) {
                        // For example, "ui.MainActivity" gives ["ui","MainActivity"] and
                        // "MainActivity" is compared. A name without dots is used whole.
                        val nameList = it.split(".")
                        if (nameList.isNotEmpty()) {
                            val name =
                                if (nameList.size > 1) nameList[nameList.size - 1] else nameList[0]
                            name ?: return

                            // The loop variable shadows the property, but the iterated array is
                            // still the property limitName.
                            for (limitName in limitName) {
                                if (name == limitName) {
                                    tag = true
                                    break
                                }
                            }

                            if (tag) return

                            if (BaseApp.isFullVideoIng) return

                            // Uses the application context from the utility library, since the
                            // observer has no activity of its own.
                            Router.getInstance().toFetchAD(Utils.getApp(), null)
                        } else return
                    } else return
                } ?: return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
