package model

/**
 * What a SettingMeowBasePresenter.SheetMeow shows: the two icons, the title and the close button's
 * text, as resource ids.
 */
data class MeowInfo(val iconLeft: Int, val iconRight: Int, val title: Int, val closeText: Int)
