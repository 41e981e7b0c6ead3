/*
 * Plays a one-time launch animation for the game whose package arrives in the intent. In phase one
 * the icon flies from the caller's screen position to its place while doubling in size, and the
 * spirit view fades in. In phase two a 4 s animator runs alongside a chain of fade-ins, one for
 * each option enabled for this game in AppPrefs. In phase three the icon shrinks to 1.5x while the
 * cover fades in. Back presses do nothing until the public canExit flag is set to true.
 */
package com.caldazo.avengers.game

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.lifecycle.lifecycleScope

import app.battery.TaggedClickListener
import app.presenter.AppPrefs
import app.state.ThemeManager

import com.caldazo.avengers.view.MovingDotView
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.base.ThemeActivity

import kotlinx.coroutines.launch

class GameBoostActivity : ThemeActivity() {
    /**
     * Filled from the "package_name" extra when the animation starts. It stays empty before the
     * first focus gain or when the extra is absent, and it is the key for every per-game AppPrefs
     * lookup below.
     */
    var gamePackage = ""
    private var animationStarted = false
    /**
     * Starts false and is never set to true in this class, so back stays blocked until code
     * outside this class sets it.
     */
    var canExit = false

    override fun getContentLayoutId(): Int = R.layout.activity_game_boost

    override fun getCardColor(): Int = ThemeManager.backgroundColor

    override fun getBackgroundColor(): Int = ThemeManager.backgroundColor

    /**
     * While canExit is false the back press is swallowed and the activity stays open.
     */
    override fun onBackPressed() {
        if (canExit) {
            super.onBackPressed()
        }
    }

    /**
     * Window focus arrives after layout, so getLocationInWindow returns the icon's laid-out
     * position here rather than zeros.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Later focus regains, such as after a dialog closes, would otherwise replay the whole
        // sequence.
        if (hasFocus && !animationStarted) {
            animationStarted = true
            val duration = 400L

            // 图标初始状态
            val icon = findViewById<ImageView>(R.id.icon)
            val location = IntArray(2)
            icon.getLocationInWindow(location)

            // Offset from the caller-supplied position to the icon's laid-out position. For
            // example, extra x=100 and icon at x=300 give dx=-200, so the icon first draws at 100
            // and slides to 300. A missing extra defaults to 0, which makes the icon start at the
            // window's top-left.
            val dx = intent.getIntExtra("icon_x_pos", 0) - location[0]
            val dy = intent.getIntExtra("icon_y_pos", 0) - location[1]

            gamePackage = intent.getStringExtra("package_name") ?: ""
            // An unknown package gives null, and the icon keeps its layout drawable. The load runs
            // in lifecycleScope, so it is cancelled if the activity is destroyed first.
            val appInfo = AppManager.findAppInfo(gamePackage)
            if (appInfo != null) {
                lifecycleScope.launch {
                    icon.setImageDrawable(appInfo.icon())
                }
            }

            // 覆盖物初始状态
            val cover = findViewById<View>(R.id.cover)

            // Despite its name, this animates the spirit view from 0.3 to full opacity, not the
            // cover.
            val animatorCoverAlpha =
                ObjectAnimator.ofFloat(findViewById<View>(R.id.spirit), "alpha", 0.3f, 1f)
            animatorCoverAlpha.interpolator = AccelerateDecelerateInterpolator()
            animatorCoverAlpha.duration = duration

            // 图标的入场动画
            val animatorIconX = ObjectAnimator.ofFloat(icon, "translationX", dx.toFloat(), 0f)
            animatorIconX.interpolator = AccelerateDecelerateInterpolator()
            animatorIconX.duration = duration

            val animatorIconY = ObjectAnimator.ofFloat(icon, "translationY", dy.toFloat(), 0f)
            animatorIconY.interpolator = AccelerateDecelerateInterpolator()
            animatorIconY.duration = duration

            // The entry scale ends at 2, and the exit scale starts at 2. The two chain without a
            // jump only because phase three runs after phase one.
            val animatorIconScaleX = ObjectAnimator.ofFloat(icon, "scaleX", 1f, 2f)
            animatorIconScaleX.interpolator = AccelerateDecelerateInterpolator()
            animatorIconScaleX.duration = duration

            val animatorIconScaleY = ObjectAnimator.ofFloat(icon, "scaleY", 1f, 2f)
            animatorIconScaleY.interpolator = AccelerateDecelerateInterpolator()
            animatorIconScaleY.duration = duration

            // 图标的出场动画
            val animatorIconScaleExitX = ObjectAnimator.ofFloat(icon, "scaleX", 2f, 1.5f)
            animatorIconScaleExitX.interpolator = AccelerateDecelerateInterpolator()
            animatorIconScaleExitX.duration = duration

            val animatorIconScaleExitY = ObjectAnimator.ofFloat(icon, "scaleY", 2f, 1.5f)
            animatorIconScaleExitY.interpolator = AccelerateDecelerateInterpolator()
            animatorIconScaleExitY.duration = duration

            // 图标的点击响应动画
            val animatorLaunchClickAlpha = ObjectAnimator.ofFloat(cover, "alpha", 0f, 1f)
            animatorLaunchClickAlpha.interpolator = AccelerateDecelerateInterpolator()
            animatorLaunchClickAlpha.duration = duration
            cover.setOnClickListener(TaggedClickListener(11, this))

            // 移动的点
            val dotView = findViewById<MovingDotView>(R.id.moving_dots)

            // animator_enter 阶段1 - 充能
            val animatorEnter = AnimatorSet()
            animatorEnter.playTogether(
                animatorCoverAlpha,
                animatorIconX,
                animatorIconY,
                animatorIconScaleX,
                animatorIconScaleY
            )
            animatorEnter.addListener(GameAnimatorListener(dotView, 0))

            // animator_mid 阶段2 - 具体信息
            val animatorShowDot = ValueAnimator.ofFloat(0f, 1f)
            animatorShowDot.duration = 4000
            animatorShowDot.interpolator = DecelerateInterpolator()
            animatorShowDot.addListener(GameBoostAnimatorListener(this, dotView))

            // Each enabled option adds one 650 ms fade, in the fixed order below. With all six
            // enabled the chain takes 3900 ms, still under the 4000 ms dot animator, so phase two
            // always lasts 4000 ms. With none enabled the set is empty and ends at once.
            val animatorShowOptions = mutableListOf<Animator>()

            // 屏幕亮度
            val brightness = findViewById<View>(R.id.brightness)
            // Disabled options are set to GONE rather than hidden, so their rows take no space in
            // the layout.
            if (AppPrefs.isBrightnessEnabled(gamePackage)) {
                brightness.visibility = View.VISIBLE
                val brightnessAnim = ObjectAnimator.ofFloat(brightness, "alpha", 0f, 1f)
                brightnessAnim.duration = 650
                animatorShowOptions.add(brightnessAnim)
            } else {
                brightness.visibility = View.GONE
            }

            // 响铃
            val ringtone = findViewById<View>(R.id.ringtone)
            if (AppPrefs.isRingtoneEnabled(gamePackage)) {
                ringtone.visibility = View.VISIBLE
                val ringtoneAnim = ObjectAnimator.ofFloat(ringtone, "alpha", 0f, 1f)
                ringtoneAnim.duration = 650
                animatorShowOptions.add(ringtoneAnim)
            } else {
                ringtone.visibility = View.GONE
            }

            // 媒体音量
            val media = findViewById<View>(R.id.media)
            if (AppPrefs.isMediaEnabled(gamePackage)) {
                media.visibility = View.VISIBLE
                val mediaAnim = ObjectAnimator.ofFloat(media, "alpha", 0f, 1f)
                mediaAnim.duration = 650
                animatorShowOptions.add(mediaAnim)
            } else {
                media.visibility = View.GONE
            }

            // 自动旋转
            val autoRotate = findViewById<View>(R.id.auto_rotate)
            if (AppPrefs.isAutoRotateEnabled(gamePackage)) {
                autoRotate.visibility = View.VISIBLE
                val autoRotateAnim = ObjectAnimator.ofFloat(autoRotate, "alpha", 0f, 1f)
                autoRotateAnim.duration = 650
                animatorShowOptions.add(autoRotateAnim)
            } else {
                autoRotate.visibility = View.GONE
            }

            // 帧率
            val fps = findViewById<View>(R.id.fps)
            if (AppPrefs.isFpsEnabled(gamePackage)) {
                fps.visibility = View.VISIBLE
                val fpsAnim = ObjectAnimator.ofFloat(fps, "alpha", 0f, 1f)
                fpsAnim.duration = 650
                animatorShowOptions.add(fpsAnim)
            } else {
                fps.visibility = View.GONE
            }

            // 准星
            val crosshair = findViewById<View>(R.id.crosshair)
            if (AppPrefs.isCrosshairEnabled(gamePackage)) {
                crosshair.visibility = View.VISIBLE
                val crosshairAnim = ObjectAnimator.ofFloat(crosshair, "alpha", 0f, 1f)
                crosshairAnim.duration = 650
                animatorShowOptions.add(crosshairAnim)
            } else {
                crosshair.visibility = View.GONE
            }

            // animator_show_options
            val animatorShowOption = AnimatorSet()
            animatorShowOption.playSequentially(animatorShowOptions)

            // animator_show_dot 与 animator_show_options 同时执行
            val animatorIconShow = AnimatorSet()
            // A together-set ends when its longest child ends, which here is always the 4000 ms
            // dot animator.
            animatorIconShow.playTogether(animatorShowDot, animatorShowOption)

            // animator_exit 阶段3 - 退场
            val animatorExit = AnimatorSet()
            animatorExit.playTogether(
                animatorIconScaleExitX,
                animatorIconScaleExitY,
                animatorLaunchClickAlpha
            )
            animatorExit.addListener(GameBoostAnimatorListener(cover, this))

            // 执行 阶段1 阶段2 阶段3
            val animatorSet = AnimatorSet()
            // Total run is 400 + 4000 + 400 = 4800 ms before the exit listener fires.
            animatorSet.playSequentially(animatorEnter, animatorIconShow, animatorExit)
            animatorSet.start()
        }
    }
}
