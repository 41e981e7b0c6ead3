/*
 * Performs one of several unrelated UI actions, picked by the integer kind given at construction,
 * by casting the stored target and the invoke argument to the types that branch expects. The
 * branches wire the brightness or timeout option views and restore the saved choice, fill and size
 * a PopMenu list, style one menu row by whether it is selected, forward a value to an Observer,
 * open an activity, format a value as text, show or hide a rank background, or show a rate dialog.
 * The casts are unchecked, so a kind paired with the wrong target or argument fails with
 * ClassCastException.
 */
package app.battery

import app.presenter.AppPrefs
import app.lifecycle.DensityUtil
import app.model.Model
import app.util.ViewUtils
import androidx.lifecycle.Observer
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.FloatingTipActivity
import com.caldazo.avengers.floating.presenter.FloatingItemPresenter
import com.caldazo.avengers.game.GameFragment
import com.caldazo.avengers.setting.SettingHaloActivity
import com.caldazo.walkr.dialog.DialogBase
import com.caldazo.walkr.dialog.DialogRate
import com.caldazo.walkr.popup.MenuModel
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuItemPresenter
import com.caldazo.walkr.popup.PopRunnable
import functions.Action
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import kotlin.math.roundToInt
import theme.settings.SettingsItemPresenter

/**
 * kind chooses the branch in invoke, and any value outside 0 to 8 falls to the rate-dialog branch;
 * target is cast differently in each branch, so the two must be chosen together.
 */
class ActionDispatcher(
    val kind: Int,
    val target: Any,
) : Action {
    /**
     * Only kind 7 returns a String; every other branch, including the early exit in kind 4,
     * returns Unit.
     */
    override fun invoke(o: Any?): Any? {
        when (kind) {
            // o is the option popup's root view, and all eight brightness items share one
            // listener, so that listener must tell them apart by the clicked view.
            0 -> {
                val popupView = o as View
                val itemView = target as DialogItemClickListener
                val clickListener = itemView.innerClickListener as View.OnClickListener
                popupView.findViewById<View>(R.id.theme_battery_brightness_item_1).setOnClickListener(clickListener)
                popupView.findViewById<View>(R.id.theme_battery_brightness_item_2).setOnClickListener(clickListener)
                popupView.findViewById<View>(R.id.theme_battery_brightness_item_3).setOnClickListener(clickListener)
                popupView.findViewById<View>(R.id.theme_battery_brightness_item_4).setOnClickListener(clickListener)
                popupView.findViewById<View>(R.id.theme_battery_brightness_item_5).setOnClickListener(clickListener)
                popupView.findViewById<View>(R.id.theme_battery_brightness_item_6).setOnClickListener(clickListener)
                popupView.findViewById<View>(R.id.theme_battery_brightness_item_7).setOnClickListener(clickListener)
                popupView.findViewById<View>(R.id.theme_battery_brightness_item_8).setOnClickListener(clickListener)
                // Falls back to 20 when prefs is null or the key is absent; clickCount is set
                // before applyColorMode so the highlight matches the restored value.
                itemView.clickCount = AppPrefs.prefs?.getInt("MODE_CUSTOM_BRIGHT", 20) ?: 20
                DialogItemClickListener.applyColorMode(popupView, itemView.clickCount)
            }
            // Same wiring as kind 0 for the eight timeout items, with the saved timeout defaulting
            // to 15.
            1 -> {
                val popupView = o as View
                val itemView = target as DialogItemClickListener
                val clickListener = itemView.innerClickListener as View.OnClickListener
                popupView.findViewById<View>(R.id.theme_battery_brightness_item_time_1).setOnClickListener(clickListener)
                popupView.findViewById<View>(R.id.theme_battery_brightness_item_time_2).setOnClickListener(clickListener)
                popupView.findViewById<View>(R.id.theme_battery_brightness_item_time_3).setOnClickListener(clickListener)
                popupView.findViewById<View>(R.id.theme_battery_brightness_item_time_4).setOnClickListener(clickListener)
                popupView.findViewById<View>(R.id.theme_battery_brightness_item_time_5).setOnClickListener(clickListener)
                popupView.findViewById<View>(R.id.theme_battery_brightness_item_time_6).setOnClickListener(clickListener)
                popupView.findViewById<View>(R.id.theme_battery_brightness_item_time_7).setOnClickListener(clickListener)
                popupView.findViewById<View>(R.id.theme_battery_brightness_item_time_8).setOnClickListener(clickListener)
                itemView.clickCount = AppPrefs.prefs?.getInt("MODE_CUSTOM_TIME_OUT", 15) ?: 15
                DialogItemClickListener.applyTimeColorMode(popupView, itemView.clickCount)
            }
            // kind 2 ignores o.
            2 -> {
                val view = target as GameFragment
                view.afterSetup()
            }
            3 -> {
                val value = o as List<MenuModel>
                val popMenu = target as PopMenu
                // The lambda never returns null, so every MenuModel becomes one Model of type
                // 1000; each item is also offered to the listener, which throws if it is unset,
                // and selected when the listener reports it checked.
                val items = value.mapNotNull { menuItem: MenuModel ->
                    if (popMenu.listener!!.onMenuItemChecked(menuItem, popMenu)) {
                        popMenu.selectItem(menuItem)
                    }
                    Model(1000, menuItem, popMenu)
                }
                val layoutParams = popMenu.popRecyclerView.layoutParams
                // A list longer than maxCount is capped at maxCount rows of 50 plus 20 before
                // toPixelSize converts it, e.g. maxCount 5 gives 270; shorter lists wrap their
                // content.
                if (items.size > popMenu.maxCount) {
                    layoutParams.height = ViewUtils.toPixelSize(1, (popMenu.maxCount * 50) + 20)
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                popMenu.popRecyclerView.layoutParams = layoutParams
                if (popMenu.popFooter.visibility == View.VISIBLE) {
                    val footerParams = popMenu.popFooter.layoutParams as ViewGroup.MarginLayoutParams
                    // A visible footer loses its top margin when the list is empty.
                    footerParams.topMargin = if (items.isEmpty()) 0 else DensityUtil.marginTop
                    popMenu.popFooter.layoutParams = footerParams
                }
                popMenu.adapter.setItems(items)
                // Posted after the adapter gets its items, so the runnable runs on a later pass of
                // the view's message queue.
                popMenu.post(PopRunnable(popMenu, 0))
            }
            4 -> {
                val value = o as List<MenuModel>
                val target = target as PopMenuItemPresenter
                // A null iconColor leaves fixedColor unchanged; otherwise 0.3 times 255 rounds to
                // 77 (0x4D) in the alpha byte over the color's masked RGB, so 0xFF112233 becomes
                // 0x4D112233.
                target.menuModel.iconColor?.let { color ->
                    // 30% alpha over the model's icon color
                    target.itemBg.fixedColor = ((0.3f * 255).roundToInt() shl 24) + (color and 0xFFFFFF)
                }
                // The unselected style is applied first and overwritten below only when this row
                // is in the selected list.
                target.itemBg.colorMode = 1
                target.itemName.colorMode = 5
                target.itemValue.colorMode = 5
                target.itemDesc.colorMode = 5
                target.itemSort.colorMode = 5
                if (target.popMenu.menuAction == PopMenu.MenuAction.SELECT_SINGLE || target.popMenu.menuAction == PopMenu.MenuAction.SELECT_MUL) {
                    target.itemSelect.visibility = View.INVISIBLE
                }
                // o holds the selected models, matched by index; the first match applies the
                // selected style and returns, while no match keeps the unselected style and the
                // INVISIBLE marker still takes up its space.
                value.forEach { model ->
                    if (model.index == target.menuModel.index) {
                        target.itemBg.fixedColor = -1024
                        target.itemBg.colorMode = 2
                        target.itemName.colorMode = 0
                        target.itemValue.colorMode = 0
                        target.itemDesc.colorMode = 0
                        target.itemSort.colorMode = 0
                        if (target.popMenu.menuAction == PopMenu.MenuAction.SELECT_SINGLE || target.popMenu.menuAction == PopMenu.MenuAction.SELECT_MUL) {
                            target.itemSelect.visibility = View.VISIBLE
                        }
                        return Unit
                    }
                }
            }
            // The value is forwarded unchanged.
            5 -> {
                @Suppress("UNCHECKED_CAST")
                (target as Observer<Any?>).onChanged(o)
            }
            // The activity serves both as the caller and as the Intent's Context.
            6 -> {
                (target as SettingHaloActivity).startActivity(Intent(target, FloatingTipActivity::class.java))
            }
            7 -> {
                val value = o
                // Returning a placeholder when the collection is its own element avoids calling
                // toString on itself; a null value gives "null".
                return if (value === target) "(this Collection)" else value.toString()
            }
            8 -> {
                // true hides the rank background with GONE, so it takes no layout space; false
                // shows it.
                val value = o as Boolean
                val target = target as FloatingItemPresenter
                val view = target.view.findViewById<View>(R.id.rank_bg)
                if (value) {
                    view.visibility = View.GONE
                } else {
                    view.visibility = View.VISIBLE
                }
            }
            else -> {
                // Shows the rate dialog through the host activity's support fragment manager,
                // tagged "DialogRate".
                val target = target as SettingsItemPresenter
                val activity = target.pContext.getActivity()
                val dialog: DialogBase = DialogRate()
                dialog.commitShow(activity.supportFragmentManager, "DialogRate")
            }
        }
        return Unit
    }

}
