/*
 * Loads a full-screen video ad as soon as the activity is created, and closes the activity when
 * the ad is closed, fails, or finishes caching while the activity is not in the foreground.
 * BaseApp.isFullVideoIng is set true in onCreate and false in onDestroy. isActivityShow, switched
 * by onResume and onPause, decides whether a cached ad is shown or dropped. Show, click, skip and
 * failure events are reported through UMPostUtils.
 */
package com.pd.clock.splash.pages

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import api.fullvideo.FullVideo_API_TT

import com.alibaba.android.arouter.launcher.ARouter
import com.zenvivel.toutiaolibrary.TT_FullVideo
import com.zenvivel.umlibrary.UMPostUtils
import com.pd.clock.base.BaseApp

class FullVideoActivity : AppCompatActivity() {
    private var tt: TT_FullVideo? = null
    /**
     * True only between onResume and onPause, and read when the ad-cached callback fires.
     */
    private var isActivityShow = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        BaseApp.isFullVideoIng = true
        showInteraction()
    }

    /*********全屏视频  */
    private fun showInteraction() {
        tt = TT_FullVideo()
        tt!!.LoadTTFullVideo(this, "946996813", 1, object : FullVideo_API_TT.TTFullVideoListener {
            override fun onObShow() { //广告展示回调
                UMPostUtils.onEvent(this@FullVideoActivity, "fullscreen_chaping_show")
            }

            override fun onObVideoBarClick() { //广告点击回调
                UMPostUtils.onEvent(this@FullVideoActivity, "fullscreen_chaping_click")
            }

            override fun onObClose() { //广告关闭按钮回调
                finish()
            }

            override fun onFullScreenVideoCachedReady() { //广告缓存回调
                // The ad is shown only while the activity is resumed; otherwise the loaded ad is
                // discarded and the activity closes instead of waiting for a later resume.
                if (isActivityShow) {
                    tt?.show(this@FullVideoActivity)
                } else {
                    tt = null
                    finish()
                }
            }

            override fun onSkippedVideo() { //广告跳过回调
                UMPostUtils.onEvent(this@FullVideoActivity, "fullscreen_chaping_skip")
            }

            override fun onVideoComplete() { //广告播放完成回调
            }

            override fun onError(code: Int, message: String) { //广告错误回调
                UMPostUtils.onEvent(this@FullVideoActivity, "fullscreen_chaping_pullfailed")
                Log.e("FullVideoError", "$message--$code")
                finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
        isActivityShow = true
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
        isActivityShow = false
    }

    override fun finish() {
        super.finish()
        // Passing zero for both animations closes the screen with no exit transition.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        BaseApp.isFullVideoIng = false
    }
}
