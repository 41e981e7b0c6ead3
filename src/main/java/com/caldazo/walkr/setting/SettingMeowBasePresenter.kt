/*
 * Fills a sheet's views from a MeowInfo passed at construction: its two icons, its title and its
 * close label. SheetMeow takes its layout from getLayoutId, and tapping the close area dismisses
 * the sheet.
 */
package com.caldazo.walkr.setting

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.caldazo.walkr.R
import com.caldazo.walkr.sheet.SheetBase
import model.MeowInfo

class SettingMeowBasePresenter {

  @SuppressLint("ViewConstructor")
  class SheetMeow(context: Context, private val model: MeowInfo) : SheetBase(context) {

    override fun getLayoutId() = 2131427585

    companion object{
      const val DEFAULT_VALUE = 0
    }

    override fun initView() {
      val space = findViewById<View>(R.id.sheet_space)
      val margin = space.layoutParams as ViewGroup.MarginLayoutParams
      // Sets all four margins of the spacer to zero. The reassignment below makes the view apply
      // the changed margins.
      margin.setMargins(DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE)
      space.layoutParams = margin
      findViewById<ImageView>(R.id.meow_icon_left).setImageResource(model.iconLeft)
      findViewById<ImageView>(R.id.meow_icon_right).setImageResource(model.iconRight)
      findViewById<TextView>(R.id.meow_title).setText(model.title)
      findViewById<TextView>(R.id.meow_close).setText(model.closeText)
      // The listener is on the whole close layout, so a tap anywhere in it dismisses the sheet,
      // not only a tap on the label.
      findViewById<View>(R.id.meow_close_layout).setOnClickListener {
        dismiss()
      }
    }
  }
}
