/*
 * Shows six color CircleCheckViews and keeps at most one of them checked. bind sets equal left and
 * right margins on a container view from data.arg1, looks up the six views, gives all of them the
 * same tagged click listener, and checks the one matching ThemeManager.themeName. selectTheme
 * clears every view before checking the match, so it can be called again after a change, but it
 * needs bind to have run first because the views are lateinit.
 */
package theme.settings

import android.view.View
import android.view.ViewGroup
import app.battery.TaggedClickListener
import app.model.Model
import app.state.ThemeManager
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.view.CircleCheckView

class ThemePickerPresenter : Presenter() {
    lateinit var themePurple: CircleCheckView
    lateinit var themeGreen: CircleCheckView
    lateinit var themeBlue: CircleCheckView
    lateinit var themeYellow: CircleCheckView
    lateinit var themeRed: CircleCheckView
    lateinit var themeOrange: CircleCheckView
    val themeClickListener = TaggedClickListener(24, this)
    override fun bind(data: Model?) {
        // arg1 is read as an Int margin in pixels, so 16 gives 16 on both sides; null data or arg1
        // gives 0, and a non-Int throws.
        val padding = data?.arg1?.let { it as Int } ?: 0
        view.findViewById<View>(2131231222).apply {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = padding
                rightMargin = padding
            }
        }

        themePurple = view.findViewById(2131231639)
        themeGreen = view.findViewById(2131231637)
        themeBlue = view.findViewById(2131231635)
        themeYellow = view.findViewById(2131231642)
        themeRed = view.findViewById(2131231640)
        themeOrange = view.findViewById(2131231638)

        themePurple.setOnClickListener(themeClickListener)
        themeGreen.setOnClickListener(themeClickListener)
        themeBlue.setOnClickListener(themeClickListener)
        themeYellow.setOnClickListener(themeClickListener)
        themeRed.setOnClickListener(themeClickListener)
        themeOrange.setOnClickListener(themeClickListener)

        selectTheme(ThemeManager.themeName)
    }

    fun selectTheme(themeName: String) {
        themePurple.setCheck(false)
        themeGreen.setCheck(false)
        themeBlue.setCheck(false)
        themeYellow.setCheck(false)
        themeRed.setCheck(false)
        themeOrange.setCheck(false)
        // A name that is none of these six leaves all six unchecked.
        when (themeName) {
            "theme_orange" -> themeOrange.setCheck(true)
            "theme_purple" -> themePurple.setCheck(true)
            "theme_yellow" -> themeYellow.setCheck(true)
            "theme_green" -> themeGreen.setCheck(true)
            "theme_red" -> themeRed.setCheck(true)
            "theme_blue" -> themeBlue.setCheck(true)
        }
    }
}
