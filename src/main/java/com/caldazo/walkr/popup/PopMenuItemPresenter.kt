/*
 * Binds one popup menu row from a Model whose arg1 is the MenuModel and arg2 the owning PopMenu,
 * so a null item fails at the first cast. bind sets spacing, icons, texts and mode icons from
 * those two. It then registers onSelectionChanged with the menu and runs it once with the current
 * selection. onUnbind removes it again, so each bind needs a matching unbind, or a recycled row
 * stays registered more than once.
 */
package com.caldazo.walkr.popup

import app.battery.ActionDispatcher
import android.view.View
import android.view.ViewGroup
import com.caldazo.avengers.app.presenter.ActionClickListener
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.RoundImageView
import app.model.Model
import app.util.ViewUtils
import kotlin.math.roundToInt

class PopMenuItemPresenter : Presenter() {
    lateinit var menuModel: MenuModel

    lateinit var popMenu: PopMenu

    lateinit var itemName: ThemeTextView

    lateinit var itemValue: ThemeTextView

    lateinit var itemDesc: ThemeTextView

    lateinit var itemSort: ThemeIcon

    lateinit var itemSelect: ThemeIcon

    lateinit var itemBg: ThemeRectRelativeLayout

    override fun bind(item: Model?) {
        menuModel = item?.arg1 as MenuModel
        popMenu = item!!.arg2 as PopMenu

        itemBg = view.findViewById(2131231221)

        itemName = view.findViewById(2131231231)
        itemSelect = view.findViewById(2131231232)
        itemSort = view.findViewById(2131231233)
        itemValue = view.findViewById(2131231237)
        itemDesc = view.findViewById(2131231224)

        val params = itemBg.layoutParams as ViewGroup.MarginLayoutParams
        // Only the first row sits flush at the top; later rows get the ViewUtils.toPixelSize(1,
        // 10) gap.
        if (menuModel.index == 0) {
            params.topMargin = 0
        } else {
            params.topMargin = ViewUtils.toPixelSize(1, 10)
        }
        itemBg.layoutParams = params

        val iconBg: ThemeRectRelativeLayout = view.findViewById(2131231228)
        // Example: 0xFF2196F3 keeps its low 24 bits and gets alpha (0.3f * 255).roundToInt() = 77
        // = 0x4D, giving 0x4D2196F3.
        menuModel.iconColor?.let {
            iconBg.setFixedColor(it)
            // Same color at 30% alpha for the item background
            itemBg.setFixedColor((0.3f * 255).roundToInt().shl(24) + (it and 0xFFFFFF))
        }
        // The icon background shows when any of the three icon sources is set.
        if (menuModel.iconRound == null && menuModel.iconGrey == null && menuModel.iconRoundProvider == null) {
            iconBg.visibility = View.GONE
        } else {
            iconBg.visibility = View.VISIBLE
        }

        val itemRoundIcon: RoundImageView = view.findViewById(2131231230)
        if (menuModel.iconRound == null && menuModel.iconRoundProvider == null) {
            itemRoundIcon.visibility = View.GONE
        } else {
            itemRoundIcon.visibility = View.VISIBLE
        }
        // The fixed resource is applied first so the provider, if present, can overwrite it.
        menuModel.iconRound?.let { itemRoundIcon.setImageResource(it) }
        menuModel.iconRoundProvider?.invoke(itemRoundIcon)

        val itemIcon: ThemeIcon = view.findViewById(2131231229)
        // A grey icon also switches the icon background to color mode 0.
        menuModel.iconGrey?.let {
            iconBg.setColorMode(0)
            itemIcon.visibility = View.VISIBLE
            itemIcon.setImageResId(it)
        } ?: itemIcon.apply { visibility = View.GONE }

        itemName.text = menuModel.name
        // The provider runs after the plain name, so it has the last word on the text.
        menuModel.nameProvider?.invoke(itemName)

        menuModel.value?.let {
            itemValue.visibility = View.VISIBLE
            itemValue.text = it
        } ?: run { itemValue.visibility = View.GONE }

        // With a description the name gets one line, and without one it gets two.
        menuModel.description?.let {
            itemDesc.visibility = View.VISIBLE
            itemDesc.text = it
            itemName.maxLines = 1
        } ?: run {
            itemDesc.visibility = View.GONE
            itemName.maxLines = 2
        }

        val action = popMenu.menuAction
        // CLICK rows hide this view; MANAGE shows the sort icon, and both select modes show the
        // select icon.
        if (action == PopMenu.MenuAction.CLICK) {
            view.findViewById<View>(2131231220).visibility = View.GONE
        } else {
            view.findViewById<View>(2131231220).visibility = View.VISIBLE
            if (action == PopMenu.MenuAction.MANAGE) {
                itemSelect.visibility = View.GONE
                itemSort.visibility = View.VISIBLE
            } else {
                itemSelect.visibility = View.VISIBLE
                itemSort.visibility = View.GONE
            }
        }

        view.setOnClickListener(ActionClickListener(11, this, action))
        // Running the dispatcher at once syncs a freshly bound row with selections made before it
        // appeared.
        popMenu.innerListeners.add(onSelectionChanged)
        onSelectionChanged.invoke(popMenu.selectedValues)
    }

    override fun onUnbind() {
        popMenu.innerListeners.remove(onSelectionChanged)
    }

    val onSelectionChanged = ActionDispatcher(4, this)
}
