/*
 * Builds RemoteViews for two home-screen widget layouts, a large one and a small one, and pushes
 * them to AppWidgetManager for one widget id. Each update picks day or night background drawables
 * from ThemeManager.isNightMode. It draws every icon resource into a fresh ARGB bitmap tinted with
 * one palette colour and attaches a broadcast PendingIntent to each tappable slot. The large
 * layout also renders labels, the date and storage figures as bitmaps in that colour. Both updates
 * use createClickIntent; large-widget taps go to WidgetCombine and small-widget taps go to
 * WidgetEntry, with the same action strings.
 */
package app.ui

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.widget.RemoteViews
import common.DimenUtils
import app.locale.DateUtils
import app.presenter.ValueFormatter
import app.state.ThemeAware
import app.state.ThemeManager
import app.util.ViewUtils
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.widget.WidgetCombine
import com.caldazo.avengers.widget.WidgetEntry
import java.util.Date

abstract class WidgetRenderer : ThemeAware {
    companion object {

        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun createClickIntent(context: Context, action: String, targetClass: Class<*>): PendingIntent {
            val intent = Intent(context, targetClass).apply {
                this.action = action
            }
            // Every target shares request code 0, yet each still gets its own PendingIntent
            // because the system compares the Intent's action and component. Two calls with the
            // same action and class return the same token, and FLAG_UPDATE_CURRENT keeps that
            // token while replacing its extras. FLAG_IMMUTABLE declares the mutability that apps
            // targeting Android 12 or later must state.
            return PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
        }

        @JvmStatic
        fun updateLargeWidget(context: Context, appWidgetId: Int) {
            // RemoteViews inflates nothing here; it records the layout id and the setter calls
            // below, and the widget host applies them when it receives the object.
            val view = RemoteViews(context.packageName, 2131427615)

            // One view switches between two background drawables by night mode; setInt with
            // setBackgroundResource is how RemoteViews calls that View method in the host.
            if (ThemeManager.isNightMode) {
                view.setInt(2131230847, "setBackgroundResource", 2131165610)
            } else {
                view.setInt(2131230847, "setBackgroundResource", 2131165609)
            }

            // One background drawable goes on all eleven tappable slots. These are exactly the
            // views that receive a click PendingIntent further down, so a new slot needs both a
            // line here and a setOnClickPendingIntent call.
            val wifiBackgroundRes = if (ThemeManager.isNightMode) 2131165614 else 2131165613
            view.setInt(2131231110, "setBackgroundResource", wifiBackgroundRes)
            view.setInt(2131231106, "setBackgroundResource", wifiBackgroundRes)
            view.setInt(2131231100, "setBackgroundResource", wifiBackgroundRes)
            view.setInt(2131231104, "setBackgroundResource", wifiBackgroundRes)
            view.setInt(2131231098, "setBackgroundResource", wifiBackgroundRes)
            view.setInt(2131231108, "setBackgroundResource", wifiBackgroundRes)
            view.setInt(2131231672, "setBackgroundResource", wifiBackgroundRes)
            view.setInt(2131230833, "setBackgroundResource", wifiBackgroundRes)
            view.setInt(2131231534, "setBackgroundResource", wifiBackgroundRes)
            view.setInt(2131231136, "setBackgroundResource", wifiBackgroundRes)
            view.setInt(2131231469, "setBackgroundResource", wifiBackgroundRes)

            // One palette colour drives both the icon tint and every text bitmap, so the whole
            // widget follows the theme from a single value.
            val textColor = ThemeManager.getPaletteColor(5, 0)
            // Density comes from the system Resources rather than from the widget context. At a
            // density of 2.75, 24dp becomes 66px and 14dp becomes 38.5px before roundPx.
            val density = Resources.getSystem().displayMetrics
            // Shared destination rectangle for every icon draw: each decoded drawable is scaled
            // into this box inside its own fresh bitmap.
            val rect = Rect(0, 0, ViewUtils.toPixelSize(1, 24f), ViewUtils.toPixelSize(1, 24f))
            val paint = Paint().apply {
                isAntiAlias = true
                isFilterBitmap = true
                isDither = true
                // With add set to 0, LightingColorFilter multiplies each RGB channel by the
                // colour's channel over 255 and leaves alpha alone. A white pixel therefore
                // becomes exactly textColor, for example 0x336699, black stays black, and
                // transparency keeps the icon's shape.
                colorFilter = LightingColorFilter(textColor, 0)
            }

            // This first icon takes its height from the same helper as rect and its width from
            // roundPx; later icons use roundPx for both.
            var iconWidth = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            var iconHeight = ViewUtils.toPixelSize(1, 24f)
            // ARGB_8888 keeps the alpha channel the tint relies on. At 66 by 66 pixels each icon
            // takes 66 * 66 * 4 = 17,424 bytes, and every such bitmap is carried inside the
            // RemoteViews to the host.
            var iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
            var iconCanvas = Canvas(iconBitmap)
            // The resource is decoded again on every update; nothing is cached between calls.
            var sourceBitmap = BitmapFactory.decodeResource(context.resources, 2131165474)
            // A null source rectangle means the whole decoded image is scaled into rect.
            iconCanvas.drawBitmap(sourceBitmap, null, rect, paint)
            view.setImageViewBitmap(2131231111, iconBitmap)
            // The PendingIntent goes on the slot view that received the shared background, not on
            // the image view holding the icon, so the whole slot reacts to a tap.
            view.setOnClickPendingIntent(2131231110, createClickIntent(context, "click_wifi", WidgetCombine::class.java))

            // Each later icon block repeats the same steps with its own drawable, image view and
            // action, and reassigns these locals. Each block creates a new bitmap and canvas
            // instead of drawing over one already handed to an image view.
            iconWidth = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconHeight = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
            iconCanvas = Canvas(iconBitmap)
            sourceBitmap = BitmapFactory.decodeResource(context.resources, 2131165416)
            iconCanvas.drawBitmap(sourceBitmap, null, rect, paint)
            view.setImageViewBitmap(2131231107, iconBitmap)
            view.setOnClickPendingIntent(2131231106, createClickIntent(context, "click_net", WidgetCombine::class.java))

            iconWidth = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconHeight = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
            iconCanvas = Canvas(iconBitmap)
            sourceBitmap = BitmapFactory.decodeResource(context.resources, 2131165369)
            iconCanvas.drawBitmap(sourceBitmap, null, rect, paint)
            view.setImageViewBitmap(2131231101, iconBitmap)
            view.setOnClickPendingIntent(2131231100, createClickIntent(context, "click_bluetooth", WidgetCombine::class.java))

            iconWidth = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconHeight = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
            iconCanvas = Canvas(iconBitmap)
            sourceBitmap = BitmapFactory.decodeResource(context.resources, 2131165408)
            iconCanvas.drawBitmap(sourceBitmap, null, rect, paint)
            view.setImageViewBitmap(2131231105, iconBitmap)
            view.setOnClickPendingIntent(2131231104, createClickIntent(context, "click_gps", WidgetCombine::class.java))

            iconWidth = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconHeight = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
            iconCanvas = Canvas(iconBitmap)
            sourceBitmap = BitmapFactory.decodeResource(context.resources, 2131165368)
            iconCanvas.drawBitmap(sourceBitmap, null, rect, paint)
            view.setImageViewBitmap(2131231099, iconBitmap)
            view.setOnClickPendingIntent(2131231098, createClickIntent(context, "click_battery", WidgetCombine::class.java))

            iconWidth = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconHeight = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
            iconCanvas = Canvas(iconBitmap)
            sourceBitmap = BitmapFactory.decodeResource(context.resources, 2131165596)
            iconCanvas.drawBitmap(sourceBitmap, null, rect, paint)
            view.setImageViewBitmap(2131231109, iconBitmap)
            view.setOnClickPendingIntent(2131231108, createClickIntent(context, "click_setting", WidgetCombine::class.java))

            // Text is rasterised with createTextBitmap at 14dp in textColor and shown through
            // image views. This first date line takes its format pattern from a string resource.
            var bitmap = DimenUtils.createTextBitmap(
                context,
                DateUtils.formatDateFromResource(Date(), 2131624196),
                DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, density)),
                textColor,
            )
            view.setImageViewBitmap(2131231673, bitmap)

            // EEEE is the full weekday-name pattern in Java date formatting, for example Monday.
            // Date() is taken again here, separately from the first date line.
            bitmap = DimenUtils.createTextBitmap(
                context,
                DateUtils.formatDate(Date(), "EEEE"),
                DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, density)),
                textColor,
            )
            view.setImageViewBitmap(2131231676, bitmap)
            // The date area is a single tap target that sends click_time.
            view.setOnClickPendingIntent(2131231672, createClickIntent(context, "click_time", WidgetCombine::class.java))

            iconWidth = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconHeight = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
            iconCanvas = Canvas(iconBitmap)
            sourceBitmap = BitmapFactory.decodeResource(context.resources, 2131165421)
            iconCanvas.drawBitmap(sourceBitmap, null, rect, paint)
            view.setImageViewBitmap(2131231535, iconBitmap)
            view.setOnClickPendingIntent(2131231534, createClickIntent(context, "click_storage", WidgetCombine::class.java))

            // Used and Total are fixed literals, not string resources, so they stay the same in
            // every locale.
            bitmap = DimenUtils.createTextBitmap(context, "Used", DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, density)), textColor)
            view.setImageViewBitmap(2131231541, bitmap)

            // Used space is total minus free, read in two separate calls. With total 64,000 and
            // free 20,000, the formatter receives 44,000 in whatever unit AppManager reports.
            bitmap = DimenUtils.createTextBitmap(
                context,
                ValueFormatter.formatSize(AppManager.getTotalStorage() - AppManager.getFreeStorage()),
                DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, density)),
                textColor,
            )
            view.setImageViewBitmap(2131231539, bitmap)

            bitmap = DimenUtils.createTextBitmap(context, "Total", DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, density)), textColor)
            view.setImageViewBitmap(2131231537, bitmap)

            // The total is formatted on its own, independently of the used figure above.
            bitmap = DimenUtils.createTextBitmap(
                context,
                ValueFormatter.formatSize(AppManager.getTotalStorage()),
                DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, density)),
                textColor,
            )
            view.setImageViewBitmap(2131231536, bitmap)

            iconWidth = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconHeight = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
            iconCanvas = Canvas(iconBitmap)
            sourceBitmap = BitmapFactory.decodeResource(context.resources, 2131165394)
            iconCanvas.drawBitmap(sourceBitmap, null, rect, paint)
            // The apps, floating and sensors slots each pair an icon with a text label, and the
            // tap target is the slot view that holds both.
            view.setImageViewBitmap(2131230834, iconBitmap)

            bitmap = DimenUtils.createTextBitmap(context, "Apps", DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, density)), textColor)
            view.setImageViewBitmap(2131230835, bitmap)
            // click_apps, click_floating and click_sensor follow the same pattern: the shared slot
            // view, not the label or the icon, carries the intent.
            view.setOnClickPendingIntent(2131230833, createClickIntent(context, "click_apps", WidgetCombine::class.java))

            iconWidth = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconHeight = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
            iconCanvas = Canvas(iconBitmap)
            sourceBitmap = BitmapFactory.decodeResource(context.resources, 2131165592)
            iconCanvas.drawBitmap(sourceBitmap, null, rect, paint)
            view.setImageViewBitmap(2131231138, iconBitmap)

            bitmap = DimenUtils.createTextBitmap(context, "Floating", DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, density)), textColor)
            view.setImageViewBitmap(2131231143, bitmap)
            view.setOnClickPendingIntent(2131231136, createClickIntent(context, "click_floating", WidgetCombine::class.java))

            iconWidth = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconHeight = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
            iconCanvas = Canvas(iconBitmap)
            sourceBitmap = BitmapFactory.decodeResource(context.resources, 2131165595)
            iconCanvas.drawBitmap(sourceBitmap, null, rect, paint)
            view.setImageViewBitmap(2131231471, iconBitmap)

            bitmap = DimenUtils.createTextBitmap(context, "Sensors", DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, density)), textColor)
            view.setImageViewBitmap(2131231477, bitmap)
            view.setOnClickPendingIntent(2131231469, createClickIntent(context, "click_sensor", WidgetCombine::class.java))

            // Any exception from obtaining the manager or pushing the views is swallowed, so a
            // failed update leaves the widget as it was and the caller gets no signal.
            try {
                val appWidgetManager = AppWidgetManager.getInstance(context)
                appWidgetManager.updateAppWidget(appWidgetId, view)
            } catch (e: Exception) {
            }
        }

        @JvmStatic
        fun updateSmallWidget(context: Context, appWidgetId: Int) {
            // Small layout: the same background switching and the same six icons and actions as
            // the large widget's first six slots, but with no date, storage or labelled slots. Its
            // taps go to WidgetEntry instead.
            val view = RemoteViews(context.packageName, 2131427616)

            if (ThemeManager.isNightMode) {
                view.setInt(2131230847, "setBackgroundResource", 2131165610)
            } else {
                view.setInt(2131230847, "setBackgroundResource", 2131165609)
            }

            // Six slots take the background here, matching the six views that get a PendingIntent
            // below.
            val buttonBackgroundRes = if (ThemeManager.isNightMode) 2131165614 else 2131165613
            view.setInt(2131231110, "setBackgroundResource", buttonBackgroundRes)
            view.setInt(2131231106, "setBackgroundResource", buttonBackgroundRes)
            view.setInt(2131231100, "setBackgroundResource", buttonBackgroundRes)
            view.setInt(2131231104, "setBackgroundResource", buttonBackgroundRes)
            view.setInt(2131231098, "setBackgroundResource", buttonBackgroundRes)
            view.setInt(2131231108, "setBackgroundResource", buttonBackgroundRes)

            val density = Resources.getSystem().displayMetrics
            val rect = Rect(0, 0, ViewUtils.toPixelSize(1, 24f), ViewUtils.toPixelSize(1, 24f))
            val paint = Paint().apply {
                isAntiAlias = true
                isFilterBitmap = true
                isDither = true
                // The palette colour is read inline because this layout draws no text, so only the
                // icon tint uses it.
                colorFilter = LightingColorFilter(ThemeManager.getPaletteColor(5, 0), 0)
            }

            var iconWidth = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            var iconHeight = ViewUtils.toPixelSize(1, 24f)
            var iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
            var iconCanvas = Canvas(iconBitmap)
            var sourceBitmap = BitmapFactory.decodeResource(context.resources, 2131165474)
            iconCanvas.drawBitmap(sourceBitmap, null, rect, paint)
            view.setImageViewBitmap(2131231111, iconBitmap)

            // Same action strings as the large widget but a different target class, so these
            // PendingIntents stay distinct from the large widget's ones.
            val wifiPendingIntent = createClickIntent(context, "click_wifi", WidgetEntry::class.java)
            view.setOnClickPendingIntent(2131231110, wifiPendingIntent)

            iconWidth = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconHeight = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
            iconCanvas = Canvas(iconBitmap)
            sourceBitmap = BitmapFactory.decodeResource(context.resources, 2131165416)
            iconCanvas.drawBitmap(sourceBitmap, null, rect, paint)
            view.setImageViewBitmap(2131231107, iconBitmap)

            val netPendingIntent = createClickIntent(context, "click_net", WidgetEntry::class.java)
            view.setOnClickPendingIntent(2131231106, netPendingIntent)

            iconWidth = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconHeight = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
            iconCanvas = Canvas(iconBitmap)
            sourceBitmap = BitmapFactory.decodeResource(context.resources, 2131165369)
            iconCanvas.drawBitmap(sourceBitmap, null, rect, paint)
            view.setImageViewBitmap(2131231101, iconBitmap)

            val bluetoothPendingIntent = createClickIntent(context, "click_bluetooth", WidgetEntry::class.java)
            view.setOnClickPendingIntent(2131231100, bluetoothPendingIntent)

            iconWidth = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconHeight = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
            iconCanvas = Canvas(iconBitmap)
            sourceBitmap = BitmapFactory.decodeResource(context.resources, 2131165408)
            iconCanvas.drawBitmap(sourceBitmap, null, rect, paint)
            view.setImageViewBitmap(2131231105, iconBitmap)

            val gpsPendingIntent = createClickIntent(context, "click_gps", WidgetEntry::class.java)
            view.setOnClickPendingIntent(2131231104, gpsPendingIntent)

            iconWidth = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconHeight = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
            iconCanvas = Canvas(iconBitmap)
            sourceBitmap = BitmapFactory.decodeResource(context.resources, 2131165368)
            iconCanvas.drawBitmap(sourceBitmap, null, rect, paint)
            view.setImageViewBitmap(2131231099, iconBitmap)

            val batteryPendingIntent = createClickIntent(context, "click_battery", WidgetEntry::class.java)
            view.setOnClickPendingIntent(2131231098, batteryPendingIntent)

            iconWidth = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconHeight = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, density))
            iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
            iconCanvas = Canvas(iconBitmap)
            sourceBitmap = BitmapFactory.decodeResource(context.resources, 2131165596)
            iconCanvas.drawBitmap(sourceBitmap, null, rect, paint)
            view.setImageViewBitmap(2131231109, iconBitmap)

            val settingPendingIntent = createClickIntent(context, "click_setting", WidgetEntry::class.java)
            view.setOnClickPendingIntent(2131231108, settingPendingIntent)

            // As in the large update, failures are swallowed silently and the previous widget
            // content remains.
            try {
                val appWidgetManager = AppWidgetManager.getInstance(context)
                appWidgetManager.updateAppWidget(appWidgetId, view)
            } catch (e: Exception) {
            }
        }
    }
}
