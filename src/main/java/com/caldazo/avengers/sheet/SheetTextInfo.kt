/*
 * Puts the info string passed to the constructor into the content TextView of the sheet_text_info
 * layout whenever initView runs.
 */
package com.caldazo.avengers.sheet

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.walkr.sheet.SheetBase

@SuppressLint("ViewConstructor")
class SheetTextInfo(context: Context, val info: String) : SheetBase(context) {
    override fun initView() {
        findViewById<TextView>(R.id.content).text = info
    }

    override fun getLayoutId() = R.layout.sheet_text_info
}
