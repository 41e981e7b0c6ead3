/*
 * Binds one row of a floating list, picked by type. Type 0 fills an icon, title and content from a
 * FloatingModel and makes the whole row clickable. Any other type fills a settings row from a
 * SettingItemBean, including divider margins, a VIP badge and a trailing arrow or switch. The
 * bound object is kept in data, and the bean getter and createIntent later cast it back, so each
 * of them works only for its matching type. Subclasses override bind and createIntent to reuse
 * this binding for other screens.
 */
package com.caldazo.avengers.floating.presenter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.battery.ActionDispatcher
import app.battery.TaggedClickListener
import app.lifecycle.AppSettings
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.FloatingModel
import com.caldazo.avengers.floating.activity.FloatingDetailActivity
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.theme.ThemeTextView
import theme.settings.SettingItemBean
import theme.settings.ThemeSwitchListener

open class FloatingItemPresenter(val type: Int) : Presenter() {
    // Holds a FloatingModel or a SettingItemBean, depending on the type
    @JvmField
    var data: Any? = null

    override fun bind(model: Model?) {
        when (type) {
            0 -> {
                // as? yields null for a missing model or an arg of another type; the views are
                // then left as they were, but the click listener is still attached.
                val floatingModel = model?.arg1 as? FloatingModel
                data = floatingModel
                floatingModel?.let {
                    rootView.findViewById<ThemeIcon>(R.id.floating_icon).setImageResId(it.icon)
                    rootView.findViewById<ThemeTextView>(R.id.floating_title).text = it.title
                    rootView.findViewById<ThemeTextView>(R.id.floating_content).text = it.content
                }
                rootView.setOnClickListener(TaggedClickListener(9, this))
            }
            else -> {
                // data has to be set before the bean getter below reads it. A null model or an arg
                // that is not a SettingItemBean makes this cast throw.
                data = model?.arg1 as SettingItemBean
                rootView.findViewById<ThemeIcon>(R.id.setting_icon).setImageResId(bean.icon)
                rootView.findViewById<ThemeTextView>(R.id.setting_title).text = bean.title
                rootView.findViewById<ThemeTextView>(R.id.setting_content).text = bean.content
                val viewL = rootView.findViewById<View>(R.id.divider_line)
                // The divider's parent must supply margin layout params for this cast to succeed.
                // Assigning them back on the later line applies the new margins.
                val layoutParams = viewL.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.leftMargin = bean.margin
                layoutParams.rightMargin = bean.margin
                viewL.layoutParams = layoutParams
                rootView.findViewById<View>(R.id.divider).visibility = if (bean.divider) View.VISIBLE else View.GONE
                val vipView = rootView.findViewById<View>(R.id.vip)
                if (bean.isVip) {
                    vipView.visibility = View.VISIBLE
                    // Only VIP rows collect nightModeState, and each value it emits is passed to
                    // an ActionDispatcher built with tag 8.
                    observeFlow(AppSettings.nightModeState) { ActionDispatcher(8, this).invoke(it) }
                } else {
                    vipView.visibility = View.GONE
                }
                val viewWrap = rootView.findViewById<View>(R.id.setting_arrow_wrap)
                val viewArrow = rootView.findViewById<View>(R.id.setting_arrow)
                val switch = rootView.findViewById<ThemeSwitch>(R.id.setting_switch)
                // click is tested before check, so a bean that has both gets the arrow and a row
                // click listener, never the switch.
                when {
                    bean.click != null -> {
                        viewWrap.visibility = View.VISIBLE
                        viewArrow.visibility = View.VISIBLE
                        switch.visibility = View.GONE
                        rootView.setOnClickListener(TaggedClickListener(23, this))
                    }
                    bean.check != null -> {
                        viewWrap.visibility = View.VISIBLE
                        viewArrow.visibility = View.GONE
                        switch.visibility = View.VISIBLE
                        switch.isChecked = bean.isChecked
                        switch.setOnCheckedChangeListener(ThemeSwitchListener(this, switch))
                    }
                    else -> viewWrap.visibility = View.GONE
                }
            }
        }
    }

    open val bean: SettingItemBean
        get() = data as SettingItemBean

    open fun createIntent(): Intent {
        val intent = Intent(pContext.context, FloatingDetailActivity::class.java)
        // The cast to a nullable type lets null data through, but data taken from a settings row
        // would throw here.
        intent.putExtra("floating_model", data as FloatingModel?)
        return intent
    }
}
