/*
 * Runs the dark mode setting in two stages from one Action class. With kind 0 it builds a
 * DialogCustom whose callback is a second instance of this class with kind 1, attaches a dismiss
 * callback and shows it from the presenter's activity. With any other kind it treats its argument
 * as the content view: it wires three RadioViews to the presenter's shared clickListener, puts
 * them in a fresh holder stored on presenter.darkRadioGroup, and preselects one from stored
 * settings.
 */
package theme.settings

import android.os.Build
import android.view.View
import functions.Action
import app.callback.CallbackHolder
import app.lifecycle.AppSettings
import app.presenter.AppPrefs
import com.caldazo.walkr.dialog.DialogCustom
import com.caldazo.walkr.popup.PopMenuTask
import com.caldazo.walkr.view.RadioView

// kind 0 opens the dark mode dialog, any other kind sets up the dialog's content view
class DarkModeClickAction(val presenter: DarkModeItemPresenter, val kind: Int) : Action {
    override operator fun invoke(view: Any?): Any? {
        // The cast runs for every kind, so a non-View argument throws ClassCastException even in
        // the kind 0 branch.
        view as View
        if (kind != 0) {
            val themeLight = view.findViewById<RadioView>(2131231018)
            val themeDark = view.findViewById<RadioView>(2131231364)
            val themeSystemThemeOn = view.findViewById<RadioView>(2131231575)
            themeLight.setOnClickListener(presenter.clickListener)
            themeDark.setOnClickListener(presenter.clickListener)
            themeSystemThemeOn.setOnClickListener(presenter.clickListener)
            // A new holder is made on each setup, so darkRadioGroup refers to the radios of the
            // most recent content view.
            presenter.darkRadioGroup = CallbackHolder(24)
            presenter.darkRadioGroup.addRadioView(themeLight)
            presenter.darkRadioGroup.addRadioView(themeDark)
            presenter.darkRadioGroup.addRadioView(themeSystemThemeOn)
            // One view is hidden on API 28 and below and shown above it; SDK 28 gives GONE, SDK 29
            // gives VISIBLE.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                view.findViewById<View>(2131231573).visibility = View.GONE
            } else {
                view.findViewById<View>(2131231573).visibility = View.VISIBLE
            }
            when {
                // The follow-system flag wins first, then the current night mode, else light. A
                // null preferences object makes this comparison false, so it falls through to
                // isNightMode.
                AppPrefs.sharedPreferences?.getBoolean("KEY_NIGHT_MODE_BY_SYSTEM", false) == true
                    -> presenter.darkRadioGroup.selectRadioView(themeSystemThemeOn)
                AppSettings.isNightMode() -> presenter.darkRadioGroup.selectRadioView(themeDark)
                else -> presenter.darkRadioGroup.selectRadioView(themeLight)
            }
        } else {
            val dialogDarkMode = DialogCustom(
                    2131427437,
                    false,
                    false,
                    DarkModeClickAction(
                            presenter,
                            1
                    )
            )
            dialogDarkMode.dismissCallback = PopMenuTask(2, presenter)
            dialogDarkMode.showFromActivity(presenter.pContext.activity)
        }
        return Unit
    }
}
