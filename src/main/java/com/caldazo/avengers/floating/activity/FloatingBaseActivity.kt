package com.caldazo.avengers.floating.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.app.presenter.ActionClickListener
import com.caldazo.avengers.floating.FloatingModel
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.FloatingView
import com.caldazo.walkr.view.RoundCheckView
import animation2.FloatingManager
import animation2.FloatingTheme
import app.presenter.AppPrefs

/**
 * Settings screen for one floating window. Subclasses give the window class and the preference
 * key. Stored colour, dock, alpha and size values all hang off that key, for example key +
 * "_color".
 */
abstract class FloatingBaseActivity : SwipeActivity() {

    /**
     * These views and the model are resolved on first use, not when the activity is built.
     */
    private val colorBlackCheck: RoundCheckView by lazy(FloatingViewFinder(this, 0))
    private val colorWhiteCheck: RoundCheckView by lazy(FloatingViewFinder(this, 8))
    private val colorGreenCheck: RoundCheckView by lazy(FloatingViewFinder(this, 9))
    private val colorBlueCheck: RoundCheckView by lazy(FloatingViewFinder(this, 10))
    private val colorYellowCheck: RoundCheckView by lazy(FloatingViewFinder(this, 11))
    private val colorPurpleCheck: RoundCheckView by lazy(FloatingViewFinder(this, 12))

    private val sizeSmallLayout: ThemeRectRelativeLayout by lazy(FloatingViewFinder(this, 13))
    private val sizeNormalLayout: ThemeRectRelativeLayout by lazy(FloatingViewFinder(this, 14))
    private val sizeLargeLayout: ThemeRectRelativeLayout by lazy(FloatingViewFinder(this, 15))
    private val sizeXLargeLayout: ThemeRectRelativeLayout by lazy(FloatingViewFinder(this, 16))
    private val sizeXXLargeLayout: ThemeRectRelativeLayout by lazy(FloatingViewFinder(this, 1))
    private val sizeSmallLabel: ThemeTextView by lazy(FloatingViewFinder(this, 2))
    private val sizeNormalLabel: ThemeTextView by lazy(FloatingViewFinder(this, 3))
    private val sizeLargeLabel: ThemeTextView by lazy(FloatingViewFinder(this, 4))
    private val sizeXLargeLabel: ThemeTextView by lazy(FloatingViewFinder(this, 5))
    private val sizeXXLargeLabel: ThemeTextView by lazy(FloatingViewFinder(this, 6))

    private val model: FloatingModel by lazy(FloatingViewFinder(this, 7))
    val floatingModel: FloatingModel
        get() = model

    abstract fun getWindowClass(): Class<*>
    abstract fun getPreferenceKey(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val switchFloatingEntry = findViewById<ThemeSwitch>(R.id.switch_floating)
        // Shows whether the window is showing right now, not a stored preference.
        switchFloatingEntry.setChecked(FloatingManager.isShowing(getWindowClass()))
        switchFloatingEntry.setOnClickListener(FloatingToggleListener(switchFloatingEntry, this))

        val txtBar1 = findViewById<TextView>(R.id.progress_alpha_text)
        // The stored alpha is shown as a percent, so 80 becomes "80%".
        txtBar1.text = AppPrefs.getAlpha(getPreferenceKey()).toString() + "%"
        findViewById<View>(R.id.progress_alpha).setOnClickListener(ActionClickListener(5, this, txtBar1))

        colorBlackCheck.setOnClickListener((FloatingSizeColorClickListener(this, 2)))
        colorWhiteCheck.setOnClickListener((FloatingSizeColorClickListener(this, 3)))
        colorGreenCheck.setOnClickListener((FloatingSizeColorClickListener(this, 4)))
        colorBlueCheck.setOnClickListener((FloatingSizeColorClickListener(this, 5)))
        colorYellowCheck.setOnClickListener((FloatingSizeColorClickListener(this, 6)))
        colorPurpleCheck.setOnClickListener((FloatingSizeColorClickListener(this, 7)))
        // Falls back to "color_black" when preferences are null or the key is unset.
        val colorMode = AppPrefs.prefs?.getString(getPreferenceKey() + "_color", "color_black") ?: "color_black"
        selectColor(colorMode)

        val boardSwitch = findViewById<ThemeSwitch>(R.id.switch_board)
        boardSwitch.setChecked(AppPrefs.prefs?.getBoolean(getPreferenceKey() + "_dock", false) ?: false)
        boardSwitch.setOnClickListener(FloatingToggleListener(this, boardSwitch))
        // Movement follows the dock switch. Checked allows default movement, and unchecked pins
        // the window in place.
        setMoveEnabled(boardSwitch.isChecked())
    }

    fun updateHeader() {
        findViewById<ThemeIcon>(R.id.icon_floating).imageResId = floatingModel.icon
        findViewById<ThemeTextView>(R.id.title_floating).text = floatingModel.title
        findViewById<ThemeTextView>(R.id.content_floating).text = floatingModel.content
    }

    /**
     * All six checks are cleared first so that at most one stays checked. An unknown mode leaves
     * none checked, but the colours are still applied.
     */
    fun selectColor(colorMode: String) {
        colorBlackCheck.setCheck(false)
        colorWhiteCheck.setCheck(false)
        colorGreenCheck.setCheck(false)
        colorBlueCheck.setCheck(false)
        colorYellowCheck.setCheck(false)
        colorPurpleCheck.setCheck(false)
        when (colorMode) {
            "color_black" -> colorBlackCheck.setCheck(true)
            "color_white" -> colorWhiteCheck.setCheck(true)
            "color_green" -> colorGreenCheck.setCheck(true)
            "color_blue" -> colorBlueCheck.setCheck(true)
            "color_yellow" -> colorYellowCheck.setCheck(true)
            "color_purple" -> colorPurpleCheck.setCheck(true)
        }
        FloatingTheme.applyFloatingColors(getPreferenceKey())
    }

    /**
     * Does nothing when no floating view is returned for the window class.
     */
    fun setMoveEnabled(enabled: Boolean) {
        if (enabled) {
            FloatingManager.getFloatingView(getWindowClass())?.setMoveDirection(FloatingView.MoveDirection.DIRECTION_DEFAULT)
        } else {
            FloatingManager.getFloatingView(getWindowClass())?.setMoveDirection(FloatingView.MoveDirection.DIRECTION_NONE)
        }
    }

    /**
     * After wiring the listeners, this also marks the currently stored size.
     */
    fun setupClickListeners() {
        sizeSmallLayout.setOnClickListener(FloatingSizeColorClickListener(this, 8))
        sizeNormalLayout.setOnClickListener(FloatingSizeColorClickListener(this, 9))
        sizeLargeLayout.setOnClickListener(FloatingSizeColorClickListener(this, 10))
        sizeXLargeLayout.setOnClickListener(FloatingSizeColorClickListener(this, 0))
        sizeXXLargeLayout.setOnClickListener(FloatingSizeColorClickListener(this, 1))

        updateSizeSelection(AppPrefs.getSize(getPreferenceKey()))
    }

    /**
     * Every option is first drawn as unselected, with layout mode 1 and label mode 5. The match is
     * then drawn as selected, with layout 5 and label 0. An unknown option leaves every size
     * unselected.
     */
    fun updateSizeSelection(option: String) {
        sizeSmallLayout.colorMode = 1
        sizeNormalLayout.colorMode = 1
        sizeLargeLayout.colorMode = 1
        sizeXLargeLayout.colorMode = 1
        sizeXXLargeLayout.colorMode = 1
        sizeSmallLabel.colorMode = 5
        sizeNormalLabel.colorMode = 5
        sizeLargeLabel.colorMode = 5
        sizeXLargeLabel.colorMode = 5
        sizeXXLargeLabel.colorMode = 5
        when (option) {
            "floating_size_small" -> {
                sizeSmallLayout.colorMode = 5
                sizeSmallLabel.colorMode = 0
            }
            "floating_size_normal" -> {
                sizeNormalLayout.colorMode = 5
                sizeNormalLabel.colorMode = 0
            }
            "floating_size_large" -> {
                sizeLargeLayout.colorMode = 5
                sizeLargeLabel.colorMode = 0
            }
            "floating_size_x_large" -> {
                sizeXLargeLayout.colorMode = 5
                sizeXLargeLabel.colorMode = 0
            }
            "floating_size_xx_large" -> {
                sizeXXLargeLayout.colorMode = 5
                sizeXXLargeLabel.colorMode = 0
            }
        }
        // Re-create a visible window so the new size takes effect
        val windowClass = getWindowClass()
        // A hidden window stays hidden. A shown one is rebuilt at 0, 0, so any position it was
        // dragged to is lost.
        if (FloatingManager.isShowing(windowClass)) {
            FloatingManager.dismiss(windowClass)
            FloatingManager.show(this, windowClass, 0, 0)
        }
    }

    /**
     * Returns false by default, and subclasses override it to react to the entry.
     */
    open fun onEntryClicked(): Boolean {
        return false
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

}
