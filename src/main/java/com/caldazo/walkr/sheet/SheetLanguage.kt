/*
 * Builds a bottom sheet of language choices. initView fills a fixed list of twelve entries,
 * spreads their inflated rows over three columns, and colors the row whose code matches
 * selectedCode as selected. Each row is stored in itemViews under its code and gets a
 * SheetClickListener holding the list and the row's index. That listener later reads itemViews and
 * writes selectedCode to move the selection. The selection callback passed in is exposed through
 * getOnSelect.
 */
package com.caldazo.walkr.sheet

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import functions.Action
import com.caldazo.walkr.R
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import locale.LocaleItem
import theme.settings.LanguageItemAction
import java.util.HashMap

@SuppressLint("ViewConstructor")
class SheetLanguage(
    context: Context,
    var selectedCode: String,
    val selectListener: LanguageItemAction
) : SheetBase(context) {
    /**
     * Maps each language code to its inflated row. initView fills it and SheetClickListener reads
     * it, so both must use the same code strings.
     */
    val itemViews: HashMap<String, View> = HashMap()

    companion object {
        const val DEFAULT_MODE = 0
        const val LANGUAGE_CALLBACK = 0
    }

    override fun getLayoutId(): Int {
        return 2131427593
    }

    override fun initView() {
        // The order of this list sets both the column each row lands in and the index each row's
        // click listener receives.
        val languages = ArrayList<LocaleItem>()
        val language = LocaleItem()
        // The system-default entry uses a fixed code and a label from a string resource, and it is
        // matched against selectedCode like the others.
        language.code = "system_language"
        language.name = context.getString(2131624576)
        languages.add(language)
        val chinesesSimplified = LocaleItem()
        chinesesSimplified.code = "en"
        chinesesSimplified.name = "English"
        languages.add(chinesesSimplified)
        val engGB = LocaleItem()
        engGB.code = "zh-cn"
        engGB.name = "简体中文"
        languages.add(engGB)
        val arabic = LocaleItem()
        arabic.code = "zh-tw"
        arabic.name = "繁體中文"
        languages.add(arabic)
        val francais = LocaleItem()
        francais.code = "in"
        francais.name = "Indonesia"
        languages.add(francais)
        val deutsch = LocaleItem()
        deutsch.code = "ms"
        deutsch.name = "Melayu"
        languages.add(deutsch)
        val japanese = LocaleItem()
        japanese.code = "ru"
        japanese.name = "P\u0443\u0441\u0441\u043a\u0438\u0439"
        languages.add(japanese)
        val italiano = LocaleItem()
        italiano.code = "th"
        italiano.name = "ภาษาไทย"
        languages.add(italiano)
        val espanol = LocaleItem()
        espanol.code = "es"
        espanol.name = "Español"
        languages.add(espanol)
        val korean = LocaleItem()
        korean.code = "ja"
        korean.name = "日本語"
        languages.add(korean)
        val portuguesBR = LocaleItem()
        portuguesBR.code = "pt"
        portuguesBR.name = "Português"
        languages.add(portuguesBR)
        val portuguesPT = LocaleItem()
        portuguesPT.code = "fr"
        portuguesPT.name = "Français"
        languages.add(portuguesPT)

        val container0 = findViewById<ViewGroup>(R.id.container_0)
        val container1 = findViewById<ViewGroup>(R.id.container_1)
        val container2 = findViewById<ViewGroup>(R.id.container_2)
        // Clears the columns first so that running initView again does not add a second copy of
        // every row.
        container0.removeAllViews()
        container1.removeAllViews()
        container2.removeAllViews()
        val size = languages.size

        // Row i goes into column i % 3, so the twelve entries fill four rows across three columns.
        // For example, index 4 lands in container1 as its second item.
        for (i in 0 until size) {
            val item = languages[i]
            val itemContainer: View
            // distribute the items over three columns
            when (i % 3) {
                0 -> {
                    // Inflating with the column as parent but attachToRoot false gives the row
                    // that column's layout params, and addView then attaches it exactly once.
                    itemContainer = LayoutInflater.from(context)
                        .inflate(2131427594, container0, false)
                    container0.addView(itemContainer)
                }
                1 -> {
                    itemContainer = LayoutInflater.from(context)
                        .inflate(2131427594, container1, false)
                    container1.addView(itemContainer)
                }
                else -> {
                    itemContainer = LayoutInflater.from(context)
                        .inflate(2131427594, container2, false)
                    container2.addView(itemContainer)
                }
            }
            // A repeated code would replace the earlier row here, and the click listener's lookup
            // could no longer reach that row.
            itemViews[item.code] = itemContainer

            val itemMenu: ThemeRectRelativeLayout = itemContainer.findViewById(R.id.trl_language)
            val itemText: ThemeTextView = itemContainer.findViewById(R.id.ttv_language)
            itemText.text = item.name
            // The match ignores case, so a selectedCode of "ZH-CN" still marks the "zh-cn" row. A
            // click later stores the list's own code string.
            if (item.code.equals(selectedCode, true)) {
                itemMenu.apply { colorMode = 2 }
                itemText.apply { colorMode = 0 }
            } else {
                itemMenu.apply { colorMode = 1 }
                itemText.apply { colorMode = 5 }
            }
            // Every row's listener shares the same list and keeps its own index, which it uses to
            // find the code at click time.
            itemContainer.setOnClickListener(
                SheetClickListener(
                    this,
                    languages,
                    i
                )
            )
        }
        findViewById<View>(R.id.iv_cancel).setOnClickListener(
            SheetClickListener2(
                this, 0
            )
        )
        findViewById<View>(R.id.line0).setOnClickListener(
            SheetClickListener2(
                this, 1
            )
        )
    }

    /**
     * Returns the listener given at construction, typed as Action.
     */
    fun getOnSelect(): Action = selectListener
}
