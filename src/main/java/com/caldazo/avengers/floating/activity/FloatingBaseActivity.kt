/*
 * Shared base for floating-window settings screens. Subclasses name a window class and a
 * preference key, and this class binds a show/hide switch, an opacity label, six colour checks, a
 * dock switch and five size options to settings stored under that key. Views and the header model
 * are resolved lazily on first access. onCreate restores the switches and the selected colour from
 * preferences, while setupClickListeners wires the size options separately. Colour changes reach
 * the window through FloatingTheme, and size changes reach a showing window by closing and
 * reopening it.
 */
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
import app.presenter.AppPrefs as AppConfig

abstract class FloatingBaseActivity : SwipeActivity() {

    /**
     * Each view is looked up on first use by FloatingViewFinder with its own index; these indices
     * differ from the listener codes used for the same options.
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

    /**
     * The header model comes from the same finder with index 7 and is exposed read-only through
     * floatingModel.
     */
    private val model: FloatingModel by lazy(FloatingViewFinder(this, 7))
    val floatingModel: FloatingModel
        get() = model

    abstract fun getWindowClass(): Class<*>
    abstract fun getPreferenceKey(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val switchFloatingEntry = findViewById<ThemeSwitch>(R.id.switch_floating)
        // The switch state comes from whether the window is showing now, not from a stored
        // preference.
        switchFloatingEntry.setChecked(FloatingManager.isShowing(getWindowClass()))
        switchFloatingEntry.setOnClickListener(FloatingToggleListener(switchFloatingEntry, this))

        val txtBar1 = findViewById<TextView>(R.id.progress_alpha_text)
        // Shows the stored opacity as a percentage, so 80 becomes "80%"; the bar's click listener
        // receives this label view.
        txtBar1.text = AppPrefs.getAlpha(getPreferenceKey()).toString() + "%"
        findViewById<View>(R.id.progress_alpha).setOnClickListener(ActionClickListener(5, this, txtBar1))

        // The colour checks send codes 2 to 7 in the order black, white, green, blue, yellow,
        // purple.
        colorBlackCheck.setOnClickListener((FloatingSizeColorClickListener(this, 2)))
        colorWhiteCheck.setOnClickListener((FloatingSizeColorClickListener(this, 3)))
        colorGreenCheck.setOnClickListener((FloatingSizeColorClickListener(this, 4)))
        colorBlueCheck.setOnClickListener((FloatingSizeColorClickListener(this, 5)))
        colorYellowCheck.setOnClickListener((FloatingSizeColorClickListener(this, 6)))
        colorPurpleCheck.setOnClickListener((FloatingSizeColorClickListener(this, 7)))
        // Falls back to "color_black" when preferences are missing or hold no value, so one check
        // is marked on first launch.
        val colorMode = AppConfig.preferences?.getString(getPreferenceKey() + "_color", "color_black") ?: "color_black"
        selectColor(colorMode)

        val boardSwitch = findViewById<ThemeSwitch>(R.id.switch_board)
        boardSwitch.setChecked(AppConfig.preferences?.getBoolean(getPreferenceKey() + "_dock", false) ?: false)
        // This listener takes the activity first, the reverse of the show/hide switch above.
        boardSwitch.setOnClickListener(FloatingToggleListener(this, boardSwitch))
        // The stored dock flag decides at start whether an already open window can be dragged.
        setMoveEnabled(boardSwitch.isChecked())
    }

    fun updateHeader() {
        findViewById<ThemeIcon>(R.id.icon_floating).setImageResId(floatingModel.icon)
        findViewById<ThemeTextView>(R.id.title_floating).text = floatingModel.title
        findViewById<ThemeTextView>(R.id.content_floating).text = floatingModel.content
    }

    /**
     * Clears every check and marks only the one matching colorMode, so an unknown string leaves
     * all six unchecked. The floating colours are reapplied for this key either way, and no
     * preference is written here.
     */
    fun selectColor(colorMode: String) {
        colorBlackCheck.isCheck = false
        colorWhiteCheck.isCheck = false
        colorGreenCheck.isCheck = false
        colorBlueCheck.isCheck = false
        colorYellowCheck.isCheck = false
        colorPurpleCheck.isCheck = false
        when (colorMode) {
            "color_black" -> colorBlackCheck.isCheck = true
            "color_white" -> colorWhiteCheck.isCheck = true
            "color_green" -> colorGreenCheck.isCheck = true
            "color_blue" -> colorBlueCheck.isCheck = true
            "color_yellow" -> colorYellowCheck.isCheck = true
            "color_purple" -> colorPurpleCheck.isCheck = true
        }
        FloatingTheme.applyFloatingColors(getPreferenceKey())
    }

    /**
     * Does nothing when the manager has no view for this window class; otherwise true sets default
     * movement and false sets DIRECTION_NONE.
     */
    fun setMoveEnabled(enabled: Boolean) {
        if (enabled) {
            FloatingManager.getFloatingView(getWindowClass())?.setMoveDirection(FloatingView.MoveDirection.DIRECTION_DEFAULT)
        } else {
            FloatingManager.getFloatingView(getWindowClass())?.setMoveDirection(FloatingView.MoveDirection.DIRECTION_NONE)
        }
    }

    /**
     * Sizes use codes 8, 9, 10, 0 and 1 from small to xx-large. Highlighting the stored size
     * afterwards can reopen a showing window, as described in updateSizeSelection.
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
     * First resets all five options to the unselected style (layout mode 1, label mode 5), then
     * swaps the matching pair to layout 5 and label 0. An unknown option leaves none highlighted.
     */
    fun updateSizeSelection(option: String) {
        sizeSmallLayout.setColorMode(1)
        sizeNormalLayout.setColorMode(1)
        sizeLargeLayout.setColorMode(1)
        sizeXLargeLayout.setColorMode(1)
        sizeXXLargeLayout.setColorMode(1)
        sizeSmallLabel.setColorMode(5)
        sizeNormalLabel.setColorMode(5)
        sizeLargeLabel.setColorMode(5)
        sizeXLargeLabel.setColorMode(5)
        sizeXXLargeLabel.setColorMode(5)
        when (option) {
            "floating_size_small" -> {
                sizeSmallLayout.setColorMode(5)
                sizeSmallLabel.setColorMode(0)
            }
            "floating_size_normal" -> {
                sizeNormalLayout.setColorMode(5)
                sizeNormalLabel.setColorMode(0)
            }
            "floating_size_large" -> {
                sizeLargeLayout.setColorMode(5)
                sizeLargeLabel.setColorMode(0)
            }
            "floating_size_x_large" -> {
                sizeXLargeLayout.setColorMode(5)
                sizeXLargeLabel.setColorMode(0)
            }
            "floating_size_xx_large" -> {
                sizeXXLargeLayout.setColorMode(5)
                sizeXXLargeLabel.setColorMode(0)
            }
        }
        // Re-create a visible window so the new size takes effect
        val windowClass = getWindowClass()
        // Reopens the window at position 0, 0 rather than where it was, whereas the subclass's
        // entry click opens it at a slot icon's screen position.
        if (FloatingManager.isShowing(windowClass)) {
            FloatingManager.dismiss(windowClass)
            FloatingManager.show(this, windowClass, 0, 0)
        }
    }

    /**
     * FloatingAssistantActivity overrides this and returns true.
     */
    open fun onEntryClicked(): Boolean {
        return false
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

}
