package com.caldazo.walkr.popup

import android.widget.Toast
import app.state.ThemeManager
import app.callbacks.ActionRunnable
import com.caldazo.walkr.presenter.Presenter
import java.lang.reflect.Type

// Runs one of several small tasks, chosen by type, on the given target
class PopMenuTask(val type: Int, val target: Any) : () -> Any {
    /**
     * Every branch except type 1 returns Unit.
     */
    override fun invoke(): Any {
        when (type) {
            0 -> {
                // Report the current item order of the menu
                val menuList = ArrayList<MenuModel>()
                // The order is read from the adapter's items, so it reflects the result of the
                // drag. In MANAGE mode listener must be non-null, or this throws.
                val menu = target as PopMenu
                menu.adapter.items.forEach {
                    menuList.add(it.arg1 as MenuModel)
                }
                menu.listener!!.onMenuShow(menuList, menu)
            }
            1 -> return target as Type
            2 -> {
                val player = target as Presenter
                // The action is posted on the player's view to run after 1000 ms.
                player.view.postDelayed(ActionRunnable(8, player), 1000L)
            }
            else -> Toast.makeText(ThemeManager.context, target as String, Toast.LENGTH_LONG).show()
        }
        return Unit
    }
}
