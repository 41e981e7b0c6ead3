/*
 * Bridges a popup menu to an OptionCallback. Both the checked item and the reported choice are
 * matched by the menu item's index, never by its label.
 */
package option

import com.caldazo.walkr.popup.MenuModel
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuListener
import widgetconfig.OptionCallback

/**
 * The listener of a widget option popup (dark mode, shape, size): the item whose id is [current]
 * shows checked, and a chosen item's id is handed to [callback] with the popup's [code].
 */
class OptionListener(
    private val current: Int,
    private val code: Int,
    private val callback: OptionCallback
) : PopMenuListener {

    override fun onMenuItemSelected(menuModel: MenuModel, menu: PopMenu) {
        // For example, picking the item with index 2 in a popup made with code 5 calls
        // onOptionSelected(5, 2).
        callback.onOptionSelected(code, menuModel.index)
    }

    override fun onMenuRefresh(arrayList: ArrayList<MenuModel>, menu: PopMenu) {}

    override fun onMenuShow(arrayList: ArrayList<MenuModel>, menu: PopMenu) {}

    override fun onMenuItemChecked(menuModel: MenuModel, menu: PopMenu): Boolean = menuModel.index == current
}
