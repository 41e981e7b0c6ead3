/*
 * Fills a rounded-rect shape with the layout's resolved colour and a shadow-layer paint. On every
 * draw it resizes itself to the layout's current width and height.
 */
package app.state

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.view.View

import com.caldazo.walkr.theme.ThemeCornerShadowLayout

class CornerShadowDrawable(
    private val layout: ThemeCornerShadowLayout,
    shape: RoundRectShape
) : ShapeDrawable(shape) {

    init {
        if (Build.VERSION.SDK_INT < 28) {
            layout.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        // With colorMode 0 and no fixed colours set, this gives ThemeManager.backgroundColor. In
        // night mode a set night colour is used instead.
        paint.color = ThemeManager.resolveColor(
            colorMode = 0,
            pieIndex = 0,
            fixedColor = layout.fixedColor,
            fixedNightColor = layout.fixedNightColor
        )

        paint.setShadowLayer(
            0f, 0f, 0f,
            ThemeCornerShadowLayout.shadowColorOf(layout)
        )

        paint.isAntiAlias = true
    }

    override fun draw(canvas: Canvas) {
        val width = layout.width
        val height = layout.height

        // Bounds come from the layout's size on every draw, so the shape follows resizes: a
        // 300x120 layout gives Rect(0, 0, 300, 120).
        bounds = Rect(0, 0, width, height)
        super.draw(canvas)
    }
}
