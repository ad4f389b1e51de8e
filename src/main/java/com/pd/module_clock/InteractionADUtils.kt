/*
 * Loads and shows a full-video ad through TT_FullVideo and reports its lifecycle to UMPostUtils as
 * analytics events. One listener turns each ad callback into an event name chosen by the page
 * string, so each screen's show, click, skip and load-failure counts stay separate. The object
 * keeps no state apart from the latest loader.
 */
package com.pd.module_clock

import android.app.Activity
import android.util.Log
import api.ttfullvideo.FullVideo_API_TT
import com.zenvivel.toutiaolibrary.TT_FullVideo
import com.zenvivel.umlibrary.UMPostUtils

object InteractionADUtils {
    /**
     * Each call to showHalfInteraction overwrites this, so only the most recent loader stays
     * referenced here.
     */
    private var tt: TT_FullVideo? = null
    fun showHalfInteraction(cxt: Activity, page: String, posid: String) {
        tt = TT_FullVideo()
        tt?.LoadTTFullVideo(
            cxt,
            "YOUR_TT_APP_ID",
            posid,
            1,
            false,
            1,
            object : FullVideo_API_TT.TTFullVideoListener {
                override fun onObShow() {
                    // page must match one of these three strings exactly; any other value, such as
                    // "SettingsActivity", posts no event, though the ad still loads and shows.
                    when (page) {
                        "MainActivity" -> {
                            UMPostUtils.onEvent(cxt, "main_chaping_show");
                        }
                        "TimeActivity" -> {
                            UMPostUtils.onEvent(cxt, "timer_halfscreen_chaping_show");
                        }
                        "CountDownActivity" -> {
                            UMPostUtils.onEvent(cxt, "countdown_halfscreen_chaping_show");
                        }
                    }
                }

                override fun onObVideoBarClick() {
                    when (page) {
                        "MainActivity" -> {
                            UMPostUtils.onEvent(cxt, "main_chaping_click");
                        }
                        "TimeActivity" -> {
                            UMPostUtils.onEvent(cxt, "timer_halfscreen_chaping_click");
                        }
                        "CountDownActivity" -> {
                            UMPostUtils.onEvent(cxt, "countdown_halfscreen_chaping_click");
                        }
                    }
                }

                // Closing and finishing the video post no events, so only show, click, skip and
                // error are counted.
                override fun onObClose() {}
                override fun onVideoComplete() {}
                override fun onSkippedVideo() {
                    when (page) {
                        "MainActivity" -> {
                            UMPostUtils.onEvent(cxt, "main_chaping_skip");
                        }
                        "TimeActivity" -> {
                            UMPostUtils.onEvent(cxt, "timer_halfscreen_chaping_skip");
                        }
                        "CountDownActivity" -> {
                            UMPostUtils.onEvent(cxt, "countdown_halfscreen_chaping_skip");
                        }
                    }
                }

                override fun onError(code: Int, message: String) {
                    when (page) {
                        "MainActivity" -> {
                            UMPostUtils.onEvent(cxt, "main_chaping_pullfailed");
                        }
                        "TimeActivity" -> {
                            UMPostUtils.onEvent(cxt, "timer_halfscreen_chaping_pullfailed");
                        }
                        "CountDownActivity" -> {
                            UMPostUtils.onEvent(cxt, "countdown_halfscreen_chaping_pullfailed");
                        }
                    }
                    // Runs after the failure event for every page, including unmatched ones;
                    // message "timeout" with code 5 logs as "timeout--5".
                    Log.e("FullVideoError", "$message--$code")
                }

            }
        )
    }
}
