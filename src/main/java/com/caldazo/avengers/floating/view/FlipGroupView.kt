/*
 * Draws one flip-card digit from icon resources looked up by digit string in FloatingSizes maps,
 * and animates a change as a card flip. The owning clock sets clockWidth, textSize, fontColor and
 * maskColor as plain fields. It then calls updateLayout to size the card halves, icons and
 * separators, and applyColors to tint them. setText swaps the top and bottom icons at once. flipTo
 * turns the top half down to edge-on, swaps the digit with setText at that moment, then turns the
 * bottom half up into place.
 */
package com.caldazo.avengers.floating.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import app.callbacks.FloatingSizes
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeCardLayout
import com.caldazo.walkr.theme.ThemeIcon

class FlipGroupView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Each of the two rotation stages gets 300 ms, so a whole flip ends within the clock's
     * one-second tick.
     */
    private val flipDuration = 600L

    private val topIcon: ThemeIcon
    val bottomIcon: ThemeIcon
    private val flipIcon: ThemeIcon
    val staticIcon: ThemeIcon
    private val flipTopHalf: View
    private val flipBottomHalf: View
    private val backTop: View
    private val backBottom: View
    private val pivotPanelA: View
    private val pivotPanelB: View
    private val cardLayout: ThemeCardLayout
    private val separatorView: View
    private val paddingView: View

    /**
     * Plain fields without setters that updateLayout and applyColors read, so a change appears
     * only on the next call to one of them.
     */
    var clockWidth = -1
    var textSize: String = "floating_size_normal"
    var fontColor: Int = 0xFFFFFF
    var maskColor: Int = 0xFFFFFF
    init {
        View.inflate(context, R.layout.layout_flip_card_group, this)
        topIcon = findViewById(R.id.flip_digit_top)
        bottomIcon = findViewById(R.id.flip_digit_bottom)
        flipIcon = findViewById(R.id.flip_digit_rotating)
        staticIcon = findViewById(R.id.flip_digit_static)
        flipTopHalf = findViewById(R.id.flip_top_container)
        flipBottomHalf = findViewById(R.id.flip_bottom_container)
        backTop = findViewById(R.id.back_top_panel)
        backBottom = findViewById(R.id.back_bottom_panel)
        pivotPanelA = findViewById(R.id.pivot_panel_a)
        pivotPanelB = findViewById(R.id.pivot_panel_b)
        cardLayout = findViewById(R.id.card_layout)
        separatorView = findViewById(R.id.separator_line)
        paddingView = findViewById(R.id.padding_view)

        // Runs with the defaults (width -1); the clock later pushes its own values and lays out
        // again.
        updateLayout()
        applyColors()
    }

    fun flipTo(text: String) {
        // Only flipTo assigns flipIcon, so a digit shown through setText alone does not prevent a
        // flip to that same digit.
        val currentIconRes = flipIcon.imageResId
        if (FloatingSizes.digitIcons[text] == currentIconRes)
            return
        flipTopHalf.clearAnimation()
        flipBottomHalf.clearAnimation()
        flipIcon.imageResId = FloatingSizes.digitIcons[text]!!
        // All pivots come from the top half's bounds: pivotY from its bottom or top, and pivotX
        // from right minus half the width, e.g. left 10 and right 110 give 60.
        flipTopHalf.pivotY = flipTopHalf.bottom.toFloat()
        flipBottomHalf.pivotY = flipTopHalf.top.toFloat()
        flipTopHalf.pivotX = (flipTopHalf.right - (flipTopHalf.right - flipTopHalf.left) / 2).toFloat()
        flipBottomHalf.pivotX = (flipTopHalf.right - (flipTopHalf.right - flipTopHalf.left) / 2).toFloat()

        // first half of rotation - old digit
        // mid rotation - new digit
        flipTopHalf.animate().setDuration(flipDuration / 2)
                .rotationX(-90f).setInterpolator(AccelerateInterpolator()).withEndAction {
                    // At -90 degrees the top half is edge-on, so the swap is hidden; the bottom
                    // half then starts at 90 and turns back to 0.
                    setText(text)
                    flipTopHalf.rotationX = 0f
                    flipBottomHalf.rotationX = 90f
                    flipBottomHalf.animate().setDuration(flipDuration / 2)
                            .rotationX(0f).setInterpolator(DecelerateInterpolator())
                            .start()
                }.start()
    }

    fun setText(text: String) {
        // The !! throws NullPointerException for any text that is not a key of the maps, and the
        // inverted map supplies the lower half image.
        topIcon.imageResId = FloatingSizes.digitIcons[text]!!
        bottomIcon.imageResId = FloatingSizes.digitIconsInverted[text]!!
    }

    fun applyColors() {
        topIcon.setFixedColor(fontColor)
        bottomIcon.setFixedColor(fontColor)
        flipIcon.setFixedColor(fontColor)
        staticIcon.setFixedColor(fontColor)
        cardLayout.setFixedColor(maskColor)
        // translucent black separators
        separatorView.setBackgroundColor(0x4C000000)
        pivotPanelA.setBackgroundColor(0x4C000000)
        pivotPanelB.setBackgroundColor(0x4C000000)
        // The icons take the mask colour as background so each image sits on the card colour.
        topIcon.setBackgroundColor(maskColor)
        bottomIcon.setBackgroundColor(maskColor)
        flipIcon.setBackgroundColor(maskColor)
        staticIcon.setBackgroundColor(maskColor)
    }

    fun updateLayout() {
        // icon sizes based on clock width
        val flipSize = FloatingSizes.getSizePx(clockWidth, textSize)
        val iconWidth = FloatingSizes.getSizeFactor(clockWidth, textSize).toInt()
        // Height is 0.886 of the same size factor used for width, e.g. 100 gives 88.
        val iconHeight = (FloatingSizes.getSizeFactor(clockWidth, textSize) * 0.886f).toInt()
        // Each half gets half of the large factor, so the two halves together span it.
        val halfVerticalSize = (FloatingSizes.getSizeFactorLarge(clockWidth, textSize) / 2).toInt()

        // padding relative to the card size
        val cardLayoutShadowRadius = flipSize.toInt() / 6

        // With flipSize 90 the shadow radius is 15 and the corner radius is 90 * 2 / 9 = 20; the
        // same radius pads the card on every side, and FlipClockView reads it back for its
        // negative margins.
        cardLayout.shadowRadius = cardLayoutShadowRadius
        cardLayout.cornerRadius = flipSize.toInt() * 2 / 9
        paddingView.setPadding(cardLayoutShadowRadius, cardLayoutShadowRadius,
                cardLayoutShadowRadius, cardLayoutShadowRadius)

        // separator scaling relative to the card size
        val separatorHeight = (FloatingSizes.getSizeFactorLarge(clockWidth, textSize) * .025f).toInt()

        // separator line layout
        separatorView.updateLayoutParams { height = separatorHeight }
        // The pivot panels scale with the separator: a large factor of 200 gives a 5 px separator
        // and panels 10 px wide by 40 px tall.
        pivotPanelA.updateLayoutParams {
            width = separatorHeight * 2
            height = separatorHeight * 8
        }
        pivotPanelB.updateLayoutParams {
            width = separatorHeight * 2
            height = separatorHeight * 8
        }

        // flip halves setup
        flipTopHalf.updateLayoutParams {
            width = flipSize.toInt()
            height = halfVerticalSize
        }
        flipBottomHalf.updateLayoutParams {
            width = flipSize.toInt()
            height = halfVerticalSize
        }
        backTop.updateLayoutParams {
            width = flipSize.toInt()
            height = halfVerticalSize
        }
        backBottom.updateLayoutParams {
            width = flipSize.toInt()
            height = halfVerticalSize
        }

        topIcon.updateLayoutParams {
            width = iconWidth
            height = iconHeight
        }
        bottomIcon.updateLayoutParams {
            width = iconWidth
            height = iconHeight
        }
        flipIcon.updateLayoutParams {
            width = iconWidth
            height = iconHeight
        }
        staticIcon.updateLayoutParams {
            width = iconWidth
            height = iconHeight
        }
    }
}
