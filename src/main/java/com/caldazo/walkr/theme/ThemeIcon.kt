package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.SparseArray
import androidx.appcompat.widget.AppCompatImageView
import com.caldazo.walkr.R
import app.state.CachedDrawable
import app.state.ThemeAware
import app.state.ThemeManager

/**
 * 图标
 */
open class ThemeIcon @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr), ThemeAware {

    /**
     * Keyed by tint colour only. Each colour keeps one drawable, and its resId is checked before
     * reuse.
     */
    private val cache = SparseArray<CachedDrawable>()
    // 画笔
    private var paint: Paint? = null
    /**
     * Each setter calls refresh. During init this runs once per attribute, and the image stays
     * cleared until imageResId is assigned.
     */
    var colorMode = 0
        @JvmName("assignColorMode")
        set(value) {
            field = value
            refresh()
        }
    var fixedColor = -1024
        @JvmName("assignFixedColor")
        set(value) {
            field = value
            refresh()
        }
    var imageResId = 0
        @JvmName("imageResIdValue") get
        @JvmName("assignImageResId")
        set(value) {
            field = value
            refresh()
        }

    /** The call forms of the older code for [colorMode], [fixedColor] and [imageResId]. */
    fun setColorMode(mode: Int) { colorMode = mode }
    fun setFixedColor(color: Int) { fixedColor = color }
    fun setImageResId(resId: Int) { imageResId = resId }
    fun getImageResId(): Int = imageResId
    var pieIndex = 0
        set(value) {
            field = value
            refresh()
        }
    var bitmap: Bitmap? = null
        set(value) {
            field = value
            refresh()
        }

    init {
        ThemeManager.addListener(this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeIcon, 0, 0)
        colorMode = typedArray.getInteger(0, 5)
        fixedColor = typedArray.getColor(1, -1024)
        imageResId = typedArray.getResourceId(2, 0)
        typedArray.recycle()
    }

    /**
     * Creates a bitmap by tinting the source bitmap with a color.
     */
    fun tint(src: Bitmap, tint: Int): Bitmap? {
        // Returns null for a zero-sized source. After an exception, it returns whatever bitmap was
        // created before the failure.
        var bitmap: Bitmap? = null
        if (src.width > 0 && src.height > 0) {
            try {
                bitmap = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                // Multiplies each RGB channel by the tint's channel over 255 and adds nothing. A
                // white pixel becomes exactly the tint colour.
                val filter = LightingColorFilter(tint, 0)
                if (paint == null) {
                    paint = Paint().apply {
                        isAntiAlias = true
                        isFilterBitmap = true
                        isDither = true
                    }
                }
                paint?.colorFilter = filter
                // The tint's alpha scales the whole result. For example, alpha 0x80 draws the icon
                // at about half opacity.
                paint?.alpha = Color.alpha(tint)
                canvas.drawBitmap(src, 0f, 0f, paint)
            } catch (throwable: Throwable) {
            }
        }
        return bitmap
    }

    override fun onThemeChanged(isChanged: Boolean) = refresh()

    fun refresh() {
        if (imageResId == 0 && bitmap == null) {
            setImageDrawable(null)
            return
        }
        // -1 shows the image untinted. The resource takes priority over the bitmap.
        if (colorMode == -1) {
            if (imageResId != 0) {
                setImageResource(imageResId)
            } else if (bitmap != null) {
                setImageBitmap(bitmap)
            }
            return
        }
        var color = ThemeManager.getPaletteColor(colorMode, pieIndex)
        if (fixedColor != -1024) {
            color = fixedColor
        }
        // Bitmaps are tinted again on every refresh and are never cached.
        if (bitmap != null) {
            setImageBitmap(tint(bitmap!!, color))
            return
        }
        val cachedDrawable = cache[color]
        if (cachedDrawable != null) {
            if (cachedDrawable.resId == imageResId) {
                setImageDrawable(cachedDrawable.drawable)
                return
            }
        }
        val bm = try {
            BitmapFactory.decodeResource(resources, imageResId)
        } catch (t: Throwable) {
            null
        }
        if (bm != null) {
            val colorBitmap = tint(bm, color)
            if (colorBitmap != null) {
                val bitmapDrawable = BitmapDrawable(resources, colorBitmap)
                setImageDrawable(bitmapDrawable)
                // Replaces any entry for this colour that holds another resId.
                cache.put(color, CachedDrawable(imageResId, bitmapDrawable))
            }
        }
    }
}
