/*
 * Draws a ThemeCardLayout's rounded card body with a shadow. The fill colour comes from fixed or
 * palette colours via ThemeManager. The shadow is either the fill colour at half opacity or the
 * layout's own shadow colour. Both the paint and the inset rectangle are computed once, at
 * construction.
 */
package app.state

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View

import com.caldazo.walkr.theme.ThemeCardLayout

import kotlin.math.roundToInt

class ThemeCardDrawable(private val cardLayout: ThemeCardLayout) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bounds = RectF()

    init {
        // Before API 28, shadow layers on shapes need software rendering.
        if (Build.VERSION.SDK_INT < 28) {
            cardLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        val resolvedColor = ThemeManager.resolveColor(
            cardLayout.fixedColor,
            cardLayout.fixedNightColor,
            cardLayout.colorMode,
            cardLayout.pieIndex
        )
        paint.style = Paint.Style.FILL
        paint.color = resolvedColor

        if (cardLayout.shadowColorful) {
            // The opacity is 0.5 × 255 = 127.5, which rounds to 128. Shifting it into the top byte
            // over the fill's RGB turns a fill of 0xFF336699 into a shadow of 0x80336699.
            val colorOpacity = (0.5f * 255).roundToInt()
            paint.setShadowLayer(
                cardLayout.shadowRadius.toFloat(),
                0f, 0f,
                (colorOpacity shl 24) + (resolvedColor and 0xffffff)
            )
        } else {
            paint.setShadowLayer(
                cardLayout.shadowRadius.toFloat(),
                0f, 0f,
                ThemeCardLayout.shadowColorOf(cardLayout)
            )
        }

        // The card is inset by shadowRadius on every side, so the blur fits inside the layout. A
        // 300x120 layout with radius 10 gives (10, 10, 290, 110).
        bounds.set(
            cardLayout.shadowRadius.toFloat(),
            cardLayout.shadowRadius.toFloat(),
            (cardLayout.width - cardLayout.shadowRadius).toFloat(),
            (cardLayout.height - cardLayout.shadowRadius).toFloat()
        )
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(
            bounds,
            cardLayout.cornerRadius.toFloat(),
            cardLayout.cornerRadius.toFloat(),
            paint
        )
    }

    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(filter: ColorFilter?) {}
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.UNKNOWN
}
