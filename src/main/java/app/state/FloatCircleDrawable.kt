/*
 * Draws a filled, anti-aliased circle centred in a ThemeFloatCircle. Its colour and shadow radius,
 * offset and colour are all read from that view once, at construction.
 */
package app.state

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View

import com.caldazo.walkr.theme.ThemeFloatCircle

class FloatCircleDrawable(
    private val circle: ThemeFloatCircle
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // Before API 28, hardware acceleration does not draw shadow layers on shapes, so the view
        // is switched to a software layer.
        if (Build.VERSION.SDK_INT < 28) {
            circle.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        paint.style = Paint.Style.FILL
        val fixedColor = circle.color
        // -1024 marks an unset color
        if (fixedColor != -1024) {
            paint.color = fixedColor
        } else {
            // When no colour is set, the fill is looked up in ThemeManager's palette.
            paint.color = ThemeManager.getPaletteColor(circle.pieIndex, 0)
        }
        paint.setShadowLayer(
            circle.shadowRadius.toFloat(),
            circle.shadowX.toFloat(),
            circle.shadowY.toFloat(),
            circle.shadowColor
        )
    }

    override fun draw(canvas: Canvas) {
        // The centre uses integer halves of the measured size, so a 101x101 view centres at (50,
        // 50). The radius is baseSize, not half the width.
        canvas.drawCircle(
            (circle.measuredWidth / 2).toFloat(),
            (circle.measuredHeight / 2).toFloat(),
            circle.baseSize.toFloat(),
            paint
        )
    }

    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(filter: ColorFilter?) {}
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.UNKNOWN
}
