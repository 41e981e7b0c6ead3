/*
 * A plain mutable holder; both fields default to empty strings.
 */
package locale

/**
 * One entry of the language list: the language code stored in the settings and the name shown.
 */
class LocaleItem {
    var code: String = ""
    var name: String = ""
}
