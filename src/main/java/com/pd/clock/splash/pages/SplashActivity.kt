/*
 * Shows a splash screen that hosts a provider-built splash view, then routes to the main clock
 * page. Startup runs through onCreate. Without stored policy consent it shows an agreement dialog
 * whose accept path sets up SDKs, playback and permissions; otherwise it goes straight to a
 * one-second timer. The timer, the splash view callbacks and the lifecycle methods all lead into
 * jumpWhenCanClick, which uses canJumpImmediately as a two-step gate so navigation happens only
 * while the activity is resumed. Font scaling is held at the default through a getResources
 * override.
 */
package com.pd.clock.splash.pages

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.zenvivel.dtcommon.privacy.AgreementDialog
import com.zenvivel.switchmodel.SMHolder
import com.zenvivel.switchmodel.splash.SMSplashCallBack
import com.zenvivel.switchmodel.splash.SplashViewBuilder
import com.zenvivel.umlibrary.UMPostUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.StarrySkyInstall
import com.pd.clock.base.BaseApp
import com.pd.clock.router.Router
import com.pd.clock.sp.SPManager
import com.pd.clock.splash.R
import com.pd.clock.utils.Utils
import com.tools.permissions.library.DOPermissions

class SplashActivity : FragmentActivity(), DOPermissions.DOPermissionsCallbacks {
    private var imgLogo: ImageView? = null
    /**
     * Seconds shown on the skip label by showHalfSplashImg; it is decremented in place, so the
     * countdown can run only once per instance.
     */
    private var time = 2
    /**
     * Set by onResume and cleared by onPause. jumpWhenCanClick navigates only when this is already
     * true; otherwise it just sets it, so a request that arrives while paused is replayed by the
     * next onResume.
     */
    var canJumpImmediately = false //判断是否可以跳转
    /**
     * Never reassigned here, so the route call in jumpWhenCanClick is always made.
     */
    private var isIcon = true
    private var runnableHalfSplash: Runnable? = null

    private val pers = arrayOf<String>()
    private val handler = Handler()
    private var isShowed: Boolean=false
    /**
     * Passed to the main page route so it can tell whether the skip countdown ran.
     */
    private var isShowHalfSplash: Boolean=false
    private var splashSkip: TextView? = null
    private var mHandler: Handler? = null
    private var mContainer: FrameLayout? = null

    /**
     * Built during construction with this activity, but it gets its container only in
     * setSplashView, after the layout is inflated. The success, failure and click callbacks all
     * end in jumpWhenCanClick.
     */
    private val builder = SplashViewBuilder(this)
            .setTtNativePosID("YOUR_TT_NATIVE_POS_ID")
            .setTtMoreNativePosID("YOUR_TT_MORE_NATIVE_POS_ID")
            .setTxNativePosID("YOUR_TX_NATIVE_POS_ID")
            .setCountDownDuration(3)
            .setIsShowVip(false)
            .setCallBack(object : SMSplashCallBack {
                override fun onShow() {
                    UMPostUtils.onEvent(this@SplashActivity, "flash_show_in_app")
                }
                override fun onSuccess() {
                    jumpWhenCanClick()
                }
                override fun onFailed() {
                    jumpWhenCanClick()
                }
                override fun onClick() {
                    jumpWhenCanClick()
                }
                override fun onVipClick() {
                }
            })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_splash)
        ARouter.getInstance().inject(this)
        mContainer = findViewById(R.id.container)
        imgLogo = findViewById(R.id.logo_icon)
        splashSkip = findViewById(R.id.splash_skip)
        mHandler = Handler()
        // Must follow the findViewById calls, because setSplashView hands mContainer to the
        // builder.
        setSplashView()

        // Consent is required first. Only the accept path calls initMediaPlayer and the permission
        // check, while a returning user goes straight to the timer.
        if (!SPManager.INSTANCE.getAgreePolicy()) {
            val dialog = AgreementDialog(this, getString(R.string.welcome_dialog_notice))
            dialog.setOkClick(object : AgreementDialog.OnBtnClickListener {
                override fun onOkClick() {
                    SPManager.INSTANCE.setAgreePolicy(true)
                    UMPostUtils.submitPolicyGrant(application, true)
                    Utils.init3rdSdk(this@SplashActivity)

                    initMediaPlayer()
                    initPermissionAndShowSplash()
                }

                override fun onUnOKClick() {
                    UMPostUtils.submitPolicyGrant(application, false)
                    AppUtils.exitApp()
                }

            })
            // Delayed 300 ms so the dialog opens after the activity window has been set up.
            mHandler!!.postDelayed({ dialog.show() }, 300)
        } else {

            showsp()
        }
    }
    /**
     * Below Android 6, permissions are granted at install, so the timer starts directly. Otherwise
     * the permission callbacks below start it whether the request is granted or denied.
     */
    private fun initPermissionAndShowSplash() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (DOPermissions.getInstance().hasPermission(this, *pers)) {
                showsp()
            } else {
                DOPermissions.getInstance().getPermissions(this, "", 11, *pers)
            }
        } else {
            showsp()
        }
    }
    fun initMediaPlayer() {
        val application = BaseApp.context
        StarrySkyInstall
                .init(application)
                .setOpenCache(true)
                .apply()
        StarrySky
                .with()
                .setRepeatMode(200, true)
    }
    /**
     * After one second this asks to navigate. If the activity is resumed, the gate is already open
     * and the jump happens at once.
     */
    private fun showsp() {
        handler.postDelayed({
            jumpWhenCanClick()
        }, 1000)
    }
    private fun showHalfSplashImg() {
        try {
            isShowHalfSplash = true
            imgLogo!!.visibility = View.VISIBLE
            splashSkip!!.visibility = View.VISIBLE
            splashSkip!!.text = "跳过 " + time
            splashSkip!!.setOnClickListener {
                splashSkip!!.isEnabled = false
                handler.removeCallbacks(runnableHalfSplash!!)

                jumpWhenCanClick()
            }
            // Trace with time = 2: the first run shows 1 and reposts itself, and the run one
            // second later sees 1 and navigates. The page therefore leaves about a second after
            // the label appears.
            runnableHalfSplash = Runnable {
                if (time == 1) {
                    //时间到了后跳到主页
                    handler.removeCallbacks(runnableHalfSplash!!)

                    jumpWhenCanClick()
                } else {
                    --time
                    splashSkip!!.text = "跳过 $time"
                    handler.postDelayed(runnableHalfSplash!!, 1000)
                }
            }

            handler.post(runnableHalfSplash!!)
        } catch (e: Exception) {
            e.printStackTrace()
            //如果出现异常就跳到主页
            jumpWhenCanClick()
        }
    }
    /**
     * Back presses return false without reaching super, so this activity does not handle them
     * itself.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            false
        } else super.onKeyDown(keyCode, event)
    }
    /**
     * Example: onResume opens the gate, so the showsp call one second later navigates and
     * finishes. If an ad click pauses the activity first, onPause closes the gate and the callback
     * only reopens it; the next onResume then performs the jump.
     */
    private fun jumpWhenCanClick() {
        if (canJumpImmediately) {
            if (isIcon) {
                Router.getInstance().toClockMain(this,SPManager.INSTANCE.getClockType(), isShowHalfSplash,object : NavigationCallback{
                    override fun onFound(postcard: Postcard) {

                    }

                    override fun onLost(postcard: Postcard) {
                    }

                    override fun onArrival(postcard: Postcard) {
                        finish()
                    }

                    override fun onInterrupt(postcard: Postcard) {
                    }

                })

            }
            // The activity finishes right after the route request; onArrival also calls finish
            // once the target page is reached.
            finish()
        } else {
            canJumpImmediately = true
        }
    }
    override fun onResume() {
        super.onResume()
        // Replays a jump requested while paused. The flag is then set, so any later request
        // navigates at once.
        if (canJumpImmediately)
            jumpWhenCanClick()
        canJumpImmediately = true
        // Hides the status and navigation bars on each resume.
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
    }
    override fun onPause() {
        super.onPause()
        canJumpImmediately = false
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        DOPermissions.getInstance().setRequestPermission(this, requestCode, permissions, grantResults)
    }
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        showsp()
    }
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        showsp()
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Calls the override below so the font scale is reset before the framework applies the new
        // configuration.
        if (newConfig.fontScale != 1f) { //非默认值
            getResources()
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Every call checks the font scale and, when it differs from 1, replaces the configuration
     * with defaults. Text therefore keeps its default size whatever the system setting.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        if (resources.configuration.fontScale != 1f) { //非默认值
            val newConfig = Configuration()
            newConfig.setToDefaults() //设置默认
            resources.updateConfiguration(newConfig, resources.displayMetrics)
        }
        return resources
    }

    /**
     * Creates the splash view through the shared holder, which fills mContainer using the ids and
     * callbacks set on builder.
     */
    private fun setSplashView() {
        builder.setViewGroup(mContainer)
        SMHolder.getInstance().splash.createSplashView(builder)
    }

}
