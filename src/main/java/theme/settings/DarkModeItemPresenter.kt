/*
 * Fills the dark mode settings row: bind writes icon, title, content and a kind 0
 * DarkModeClickAction into the row's bean before the superclass binds it. It also holds the radio
 * group and click listener that DarkModeClickAction sets up.
 */
package theme.settings

import function.ChangeCallback
import app.battery.TaggedClickListener
import app.callback.CallbackHolder
import app.model.Model
import com.caldazo.avengers.floating.presenter.FloatingItemPresenter

class DarkModeItemPresenter : FloatingItemPresenter(1) {
    var modeChangeListener: ChangeCallback? = null
    lateinit var darkRadioGroup: CallbackHolder
    val clickListener = TaggedClickListener(21, this)

    override fun bind(data: Model?) {
        val item = data?.arg1 as SettingItemBean
        item.icon = 2131165377
        item.title = pContext.getString(2131624561)
        item.content = pContext.getString(2131624556)
        item.click = DarkModeClickAction(this, 0)
        // A non-null arg1 on the bean must be a ChangeCallback, or this cast throws.
        item.arg1?.let { modeChangeListener = it as ChangeCallback }

        super.bind(data)
    }
}
