/*
 * Shows a swipe sheet for one promoted app that it reads from the "growth_app_bean" intent extra.
 * The overrides give SwipeActivity the body layout and corner radius. onLayoutReady then removes
 * the body's margins, fills in the cover, icon, title and description from the bean's resource
 * ids, and makes the get button open a store listing for the bean's package name.
 */
package com.caldazo.walkr.growth

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.caldazo.walkr.R
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.RoundImageView
import app.util.ViewUtils

class GrowthSheetActivity : SwipeActivity() {
    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun getBodyLayoutId(): Int = R.layout.growth_app_sheet_body
    override fun getCornerRadius(): Int {
        return ViewUtils.toPixelSize(1, 34)
    }

    override fun onLayoutReady() {
        // The non-null cast throws if the extra is missing or holds another type.
        val intentData = intent.getSerializableExtra("growth_app_bean") as GrowthAppBean
        val layoutParams = bodyContainer.layoutParams as ViewGroup.MarginLayoutParams
        // Zero margins let the body reach every edge of the sheet.
        layoutParams.setMargins(0, 0, 0, 0)
        bodyContainer.layoutParams = layoutParams
        findViewById<RoundImageView>(R.id.cover).setImageResource(intentData.cover)
        findViewById<RoundImageView>(R.id.growth_bookkeeping_icon).setImageResource(intentData.icon)
        findViewById<ThemeTextView>(R.id.growth_bookkeeping_title).setText(intentData.title)
        findViewById<ThemeTextView>(R.id.growth_bookkeeping_content).setText(intentData.content)
        findViewById<View>(R.id.get_app_btn).setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + intentData.packageName)
                )
            )
        }
    }
}
