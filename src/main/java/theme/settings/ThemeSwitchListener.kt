/*
 * Forwards a switch's checked changes to the presenter bean's check callback as (themeSwitch,
 * isChecked); when the bean has no check callback, the change is ignored.
 */
package theme.settings

import android.widget.CompoundButton
import com.caldazo.avengers.floating.presenter.FloatingItemPresenter
import com.caldazo.walkr.theme.ThemeSwitch

class ThemeSwitchListener(val presenter: FloatingItemPresenter, val themeSwitch: ThemeSwitch) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        presenter.bean.check?.invoke(themeSwitch, isChecked)
    }
}
