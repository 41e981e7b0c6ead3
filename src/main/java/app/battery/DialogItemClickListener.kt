/*
 * Handles clicks on the brightness (type 0) and time-out (type 1) items of the custom-mode screen
 * by opening a DialogCustom with the matching layout and ActionDispatcher. It then attaches a
 * DialogPresenterListener that carries this listener, the presenter and the dialog. The companion
 * functions restyle a shown dialog's option rows so that at most one row, the one matching a
 * value, is highlighted. Each first resets all eight rows to the normal style and then marks one.
 * A value with no matching row leaves every row in the reset style.
 */
package app.battery

import android.view.View
import com.caldazo.avengers.R
import com.caldazo.walkr.dialog.DialogCustom
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView

/**
 * type selects which dialog onClick opens: 0 for the color layout, any other value for the time
 * layout.
 */
class DialogItemClickListener(val presenter: CustomModePresenter, val type: Int) : View.OnClickListener {
    var clickCount = 0
    /**
     * Chosen by testing type == 1, whereas onClick tests type == 0; for the two types the
     * presenter creates, both tests agree.
     */
    val innerClickListener: View.OnClickListener = if (type == 1) TaggedClickListener(1, this) else TaggedClickListener(0, this)

    override fun onClick(v: View) {
        // A new DialogCustom and ActionDispatcher are created on every click.
        val dialog = if (type == 0) {
            DialogCustom(R.layout.dialog_color, true, true, ActionDispatcher(0, this))
        } else {
            DialogCustom(R.layout.dialog_time, true, true, ActionDispatcher(1, this))
        }
        // Assigned before showFromActivity, so it is set by the time the dialog is displayed. Its
        // last argument is 0 for the color dialog and 1 for the time dialog, matching the
        // ActionDispatcher tag.
        dialog.callback = DialogPresenterListener(this, presenter, dialog, if (type == 0) 0 else 1)
        // Shown from the activity held by the presenter's pContext.
        dialog.showFromActivity(presenter.pContext.activity)
    }

    companion object {
        // Highlights the time-out option matching the given value in seconds
        @JvmStatic
        fun applyTimeColorMode(v: View, color: Int) {
            // All sixteen lookups go to non-null declared types, so v must contain every time_ id;
            // a view without them makes these assignments throw.
            val time15: ThemeRectRelativeLayout = v.findViewById(R.id.time_15_bg)
            val time30: ThemeRectRelativeLayout = v.findViewById(R.id.time_30_bg)
            val time60: ThemeRectRelativeLayout = v.findViewById(R.id.time_60_bg)
            val time300: ThemeRectRelativeLayout = v.findViewById(R.id.time_300_bg)
            val time600: ThemeRectRelativeLayout = v.findViewById(R.id.time_600_bg)
            val time900: ThemeRectRelativeLayout = v.findViewById(R.id.time_900_bg)
            val time1200: ThemeRectRelativeLayout = v.findViewById(R.id.time_1200_bg)
            val time1800: ThemeRectRelativeLayout = v.findViewById(R.id.time_1800_bg)

            val time15Text: ThemeTextView = v.findViewById(R.id.time_15)
            val time30Text: ThemeTextView = v.findViewById(R.id.time_30)
            val time60Text: ThemeTextView = v.findViewById(R.id.time_60)
            val time300Text: ThemeTextView = v.findViewById(R.id.time_300)
            val time600Text: ThemeTextView = v.findViewById(R.id.time_600)
            val time900Text: ThemeTextView = v.findViewById(R.id.time_900)
            val time1200Text: ThemeTextView = v.findViewById(R.id.time_1200)
            val time1800Text: ThemeTextView = v.findViewById(R.id.time_1800)

            // reset
            time15.colorMode = 1
            time30.colorMode = 1
            time60.colorMode = 1
            time300.colorMode = 1
            time600.colorMode = 1
            time900.colorMode = 1
            time1200.colorMode = 1
            time1800.colorMode = 1

            // Labels reset to colorMode 5, the counterpart of background mode 1; the selected pair
            // below uses 2 for the background and 0 for the label.
            time15Text.colorMode = 5
            time30Text.colorMode = 5
            time60Text.colorMode = 5
            time300Text.colorMode = 5
            time600Text.colorMode = 5
            time900Text.colorMode = 5
            time1200Text.colorMode = 5
            time1800Text.colorMode = 5

            // Values are seconds: 60 highlights time_60_bg and time_60, and 45, for example,
            // matches no branch and leaves all rows reset.
            when (color) {
                15 -> {
                    time15.colorMode = 2
                    time15Text.colorMode = 0
                }
                30 -> {
                    time30.colorMode = 2
                    time30Text.colorMode = 0
                }
                60 -> {
                    time60.colorMode = 2
                    time60Text.colorMode = 0
                }
                300 -> {
                    time300.colorMode = 2
                    time300Text.colorMode = 0
                }
                600 -> {
                    time600.colorMode = 2
                    time600Text.colorMode = 0
                }
                900 -> {
                    time900.colorMode = 2
                    time900Text.colorMode = 0
                }
                1200 -> {
                    time1200.colorMode = 2
                    time1200Text.colorMode = 0
                }
                // The largest option; the presenter would show 1800 seconds as "30min".
                1800 -> {
                    time1800.colorMode = 2
                    time1800Text.colorMode = 0
                }
            }
        }

        // Highlights the option matching the given value (10 to 80)
        @JvmStatic
        fun applyColorMode(v: View, color: Int) {

            // Same pattern as applyTimeColorMode but for the eight color_ rows, so v must contain
            // every color_ id.
            val color10: ThemeRectRelativeLayout = v.findViewById(R.id.color_10_bg)
            val color20: ThemeRectRelativeLayout = v.findViewById(R.id.color_20_bg)
            val color30: ThemeRectRelativeLayout = v.findViewById(R.id.color_30_bg)
            val color40: ThemeRectRelativeLayout = v.findViewById(R.id.color_40_bg)
            val color50: ThemeRectRelativeLayout = v.findViewById(R.id.color_50_bg)
            val color60: ThemeRectRelativeLayout = v.findViewById(R.id.color_60_bg)
            val color70: ThemeRectRelativeLayout = v.findViewById(R.id.color_70_bg)
            val color80: ThemeRectRelativeLayout = v.findViewById(R.id.color_80_bg)

            val text10: ThemeTextView = v.findViewById(R.id.color_10)
            val text20: ThemeTextView = v.findViewById(R.id.color_20)
            val text30: ThemeTextView = v.findViewById(R.id.color_30)
            val text40: ThemeTextView = v.findViewById(R.id.color_40)
            val text50: ThemeTextView = v.findViewById(R.id.color_50)
            val text60: ThemeTextView = v.findViewById(R.id.color_60)
            val text70: ThemeTextView = v.findViewById(R.id.color_70)
            val text80: ThemeTextView = v.findViewById(R.id.color_80)

            // reset
            color10.colorMode = 1
            color20.colorMode = 1
            color30.colorMode = 1
            color40.colorMode = 1
            color50.colorMode = 1
            color60.colorMode = 1
            color70.colorMode = 1
            color80.colorMode = 1

            // The label reset mirrors the time dialog: 5 while unselected, and 0 for the one
            // selected below.
            text10.colorMode = 5
            text20.colorMode = 5
            text30.colorMode = 5
            text40.colorMode = 5
            text50.colorMode = 5
            text60.colorMode = 5
            text70.colorMode = 5
            text80.colorMode = 5

            // The presenter's MODE_CUSTOM_BRIGHT default of 20 would highlight color_20, while a
            // value between steps, such as 25, matches nothing.
            when (color) {
                10 -> {
                    color10.colorMode = 2
                    text10.colorMode = 0
                }
                20 -> {
                    color20.colorMode = 2
                    text20.colorMode = 0
                }
                30 -> {
                    color30.colorMode = 2
                    text30.colorMode = 0
                }
                40 -> {
                    color40.colorMode = 2
                    text40.colorMode = 0
                }
                50 -> {
                    color50.colorMode = 2
                    text50.colorMode = 0
                }
                60 -> {
                    color60.colorMode = 2
                    text60.colorMode = 0
                }
                70 -> {
                    color70.colorMode = 2
                    text70.colorMode = 0
                }
                // 80 is the top option; anything above it leaves all rows in the reset style.
                80 -> {
                    color80.colorMode = 2
                    text80.colorMode = 0
                }
            }
        }
    }
}
