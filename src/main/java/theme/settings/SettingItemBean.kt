/*
 * Holds the display data and callbacks for one settings row; presenters overwrite the var fields
 * icon, title, content and click in bind.
 */
package theme.settings


data class SettingItemBean(
    var icon: Int = -1,
    var title: String = "",
    var content: String = "",
    val margin: Int = 0,
    val divider: Boolean = true,
    val isVip: Boolean = false,
    var click: ((Any?) -> Any?)? = null,
    val isChecked: Boolean = false,
    val check: ((Any?, Any?) -> Any?)? = null,
    val arg1: Any? = null,
    val arg2: Any? = null,
    val arg3: Any? = null
)
