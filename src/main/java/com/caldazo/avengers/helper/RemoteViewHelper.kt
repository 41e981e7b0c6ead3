/*
 * Builds the RemoteViews for home-screen widgets that show battery level, CPU temperature or
 * usage, and RAM usage, each opening a matching activity when tapped. The public suspend builders
 * pick the displayed text and icons, move to Dispatchers.Default, and pass the work to
 * buildSmallView or buildMiniView. Those helpers paint rounded backgrounds, the number in a custom
 * font and the icons into bitmaps, then set them on the layout's image views. buildRemoteMarvel
 * draws three such blocks into one layout. Every click target gets its PendingIntent from
 * createActivityIntentPendingIntent, which advances the shared requestCode counter on each call.
 */
package com.caldazo.avengers.helper

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.RectF
import android.widget.RemoteViews

import com.caldazo.avengers.R
import com.caldazo.avengers.activity.BatSaveActivity
import com.caldazo.avengers.activity.CpuCoolActivity
import com.caldazo.boat.activity.RamBoostActivity
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.util.AppLauncher
import com.caldazo.walkr.util.ColorUtils
import com.caldazo.walkr.util.ViewUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A single instance, so requestCode is one counter shared by every builder and caller in the
 * process.
 */
object RemoteViewHelper {

    // Incremented for every PendingIntent so each one gets its own request code
    private var requestCode = 0

    @JvmStatic
    suspend fun buildRemoteBatMini(context: Context): RemoteViews {
        // The bitmap drawing runs on Dispatchers.Default, and the caller's coroutine suspends
        // until the finished RemoteViews is returned.
        return withContext(Dispatchers.Default) {
            // The battery percent is scaled by 100 and truncated, so 0.876 becomes 87 and is shown
            // as "87".
            buildMiniView(
                context,
                (BatInfoManager.batteryInfo.percent * 100).toInt().toString(),
                R.drawable.ic_battery,
                createActivityIntentPendingIntent(context, BatSaveActivity::class.java)
            )
        }
    }

    @JvmStatic
    suspend fun buildRemoteBatSmall(context: Context): RemoteViews {
        return withContext(Dispatchers.Default) {
            // The number is followed by a percent sign (hasBg false), and the battery icon goes in
            // the 40dp tile.
            buildSmallView(
                context,
                (BatInfoManager.batteryInfo.percent * 100).toInt().toString(),
                R.drawable.ic_percent,
                false,
                R.drawable.ic_battery,
                createActivityIntentPendingIntent(context, BatSaveActivity::class.java)
            )
        }
    }

    /**
     * Layers four images: a background rounded rect sized from R.dimen small_width/small_height
     * with 16dp corners in palette color 0, a text strip with iconId drawn after the number, a
     * 40dp tile with 12dp corners in color 2, and iconId2 on that tile. The whole root is
     * clickable.
     */
    private fun buildSmallView(context: Context, text: String, iconId: Int,
                               hasBg: Boolean, iconId2: Int, pendingIntent: PendingIntent): RemoteViews {
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_small)

        val width = context.resources.getDimensionPixelOffset(R.dimen.small_width)
        val height = context.resources.getDimensionPixelOffset(R.dimen.small_height)
        val radius = ViewUtils.dp(16f, context)
        val roundRectBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = ColorUtils.getColor(0)
        val canvas = Canvas(roundRectBmp)
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius.toFloat(), radius.toFloat(), paint)
        remoteViews.setImageViewBitmap(R.id.bg, roundRectBmp)

        val numWidth = ViewUtils.dp(11f, context)
        val numHeight = ViewUtils.dp(40f, context)
        // The width is estimated at a fixed 11dp per character rather than measured, plus 8dp for
        // the trailing icon. For example, "87" gives 2 × 11 + 8 = 30dp.
        val bitmap = Bitmap.createBitmap(numWidth * text.length + ViewUtils.dp(11f - 3f, context),
            numHeight, Bitmap.Config.ARGB_8888)
        val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        iconPaint.color = ColorUtils.getColor(5)
        iconPaint.textSize = ViewUtils.dp(20f, context).toFloat()
        iconPaint.typeface = ColorUtils.getTypeface(context, "fonts/marvel.ttf")
        val canvas1 = Canvas(bitmap)
        // The baseline sits at 27dp in the 40dp-tall strip, which leaves room for descenders below
        // it.
        canvas1.drawText(text, 0f, ViewUtils.dp(40f - 13f, context).toFloat(), iconPaint)

        val paint2 = Paint()
        paint2.isAntiAlias = true
        paint2.isFilterBitmap = true
        paint2.isDither = true
        // With mul set to color 5 and add set to 0, each RGB channel of the icon is multiplied by
        // that color and alpha is untouched. A white icon therefore takes on color 5, and a black
        // one stays black.
        paint2.colorFilter = LightingColorFilter(ColorUtils.getColor(5), 0x00000000)
        // The icon starts where the estimated text ends. Its top is at 13dp when hasBg is true
        // (the temperature icon) and at 19dp when it is false (the percent sign).
        canvas1.drawBitmap(BitmapFactory.decodeResource(context.resources, iconId), (numWidth * text.length).toFloat(),
            ViewUtils.dp(if (hasBg) 40f - 27f else 40f - 21f, context).toFloat(), paint2)
        remoteViews.setImageViewBitmap(R.id.text, bitmap)

        val iconSize = ViewUtils.dp(40f, context)
        val iconRadius = ViewUtils.dp(12f, context)
        val roundRect = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
        val canvas2 = Canvas(roundRect)
        val paint1 = Paint(Paint.ANTI_ALIAS_FLAG)
        paint1.color = ColorUtils.getColor(2)
        canvas2.drawRoundRect(RectF(0f, 0f, iconSize.toFloat(), iconSize.toFloat()), iconRadius.toFloat(), iconRadius.toFloat(), paint1)
        remoteViews.setImageViewBitmap(R.id.icon_bg, roundRect)

        // The icon is decoded at its resource density and set as is, with no scaling to the 40dp
        // tile.
        remoteViews.setImageViewBitmap(R.id.icon, BitmapFactory.decodeResource(context.resources, iconId2))
        remoteViews.setOnClickPendingIntent(R.id.root, pendingIntent)

        return remoteViews
    }

    /** Opens the app at its launcher screen, with [action] as the intent's action (the status notification's click). */
    @JvmStatic
    fun getActionIntent(context: Context, action: String): PendingIntent {
        // Falls back to an empty Intent when the package has no launcher entry, so the method
        // still returns a PendingIntent.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
        intent.action = action
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The request code comes from action.hashCode(), so calls with the same action map to the
        // same code.
        return AppLauncher.getActivityPendingIntent(context, intent, action.hashCode())
    }

    private fun createActivityIntentPendingIntent(context: Context, cls: Class<*>): PendingIntent {
        val intent = Intent(context, cls)
        // NEW_TASK is needed to start an activity from a non-activity context such as a widget
        // click. CLEAR_TASK clears the existing task so the target starts fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Post-increment means the first intent uses 0. Every widget build consumes new codes, and
        // the Int wraps after overflow.
        val pendingIntent: PendingIntent = AppLauncher.getActivityPendingIntent(context, intent, requestCode++)
        return pendingIntent
    }

    /**
     * Same layers as buildSmallView but with no trailing icon. The strip is exactly 12dp per
     * character, so "87" is 24dp wide, and iconId goes in the tile.
     */
    private fun buildMiniView(context: Context, text: String, iconId: Int, pendingIntent: PendingIntent): RemoteViews {
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_mini)

        val width = context.resources.getDimensionPixelOffset(R.dimen.mini_width)
        val height = context.resources.getDimensionPixelOffset(R.dimen.mini_height)
        val radius = ViewUtils.dp(16f, context)
        val roundRectBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = ColorUtils.getColor(0)
        val canvas = Canvas(roundRectBmp)
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius.toFloat(), radius.toFloat(), paint)
        remoteViews.setImageViewBitmap(R.id.bg, roundRectBmp)

        val numWidth = ViewUtils.dp(12f, context)
        val numHeight = ViewUtils.dp(40f, context)
        val bitmap = Bitmap.createBitmap(numWidth * text.length, numHeight, Bitmap.Config.ARGB_8888)
        val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        iconPaint.color = ColorUtils.getColor(5)
        iconPaint.textSize = ViewUtils.dp(20f, context).toFloat()
        iconPaint.typeface = ColorUtils.getTypeface(context, "fonts/marvel.ttf")
        val canvas1 = Canvas(bitmap)
        // The baseline is at 28dp, 1dp lower than in the small view.
        canvas1.drawText(text, 0f, ViewUtils.dp(40f - 12f, context).toFloat(), iconPaint)
        remoteViews.setImageViewBitmap(R.id.text, bitmap)

        val iconSize = ViewUtils.dp(40f, context)
        val iconRadius = ViewUtils.dp(12f, context)
        val roundRect = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
        val canvas2 = Canvas(roundRect)
        val paint1 = Paint(Paint.ANTI_ALIAS_FLAG)
        paint1.color = ColorUtils.getColor(2)
        canvas2.drawRoundRect(RectF(0f, 0f, iconSize.toFloat(), iconSize.toFloat()), iconRadius.toFloat(), iconRadius.toFloat(), paint1)
        remoteViews.setImageViewBitmap(R.id.icon_bg, roundRect)

        remoteViews.setImageViewBitmap(R.id.icon, BitmapFactory.decodeResource(context.resources, iconId))
        remoteViews.setOnClickPendingIntent(R.id.root, pendingIntent)

        return remoteViews
    }

    suspend fun buildRemoteCpuSmall(context: Context, cpuTemp: Int): RemoteViews {
        return withContext(Dispatchers.Default) {
            // The formatted string's length sets the strip width and the position of the
            // temperature icon.
            var cpuWidget = DisplayFormatter.formatTemp(cpuTemp)
            buildSmallView(context, cpuWidget, R.drawable.ic_temp, true,
                R.drawable.ic_cpu, createActivityIntentPendingIntent(
                    context, CpuCoolActivity::class.java))
        }
    }

    suspend fun buildRemoteCpuMini(context: Context, cpuTemp: Int): RemoteViews {
        return withContext(Dispatchers.Default) {
            var cpuWidget = DisplayFormatter.formatTemp(cpuTemp)
            buildMiniView(context, cpuWidget, R.drawable.ic_cpu, createActivityIntentPendingIntent(
                context, CpuCoolActivity::class.java))
        }
    }

    /**
     * usedRamRate is shown as given, with no scaling, unlike the battery fraction.
     */
    suspend fun buildRemoteRamMini(context: Context, usedRamRate: Int): RemoteViews {
        return withContext(Dispatchers.Default) {
            buildMiniView(context, usedRamRate.toString(), R.drawable.ic_ram_mini,
                createActivityIntentPendingIntent(context, RamBoostActivity::class.java))
        }
    }

    suspend fun buildRemoteRamSmall(context: Context, usedRamRate: Int): RemoteViews {
        return withContext(Dispatchers.Default) {
            buildSmallView(context, usedRamRate.toString(), R.drawable.ic_percent,
                false, R.drawable.ic_ram_mini, createActivityIntentPendingIntent(
                    context, RamBoostActivity::class.java))
        }
    }

    /** WidgetCpu: the CPU usage in percent, opening the cooler. */
    suspend fun buildCpuRemoteViews(context: Context, cpuUsage: Int): RemoteViews {
        return withContext(Dispatchers.Default) {
            // Same as the RAM small view, but it shows the CPU icon and opens CpuCoolActivity.
            buildSmallView(context, cpuUsage.toString(), R.drawable.ic_percent, false, R.drawable.ic_cpu,
                createActivityIntentPendingIntent(context, CpuCoolActivity::class.java))
        }
    }

    /** WidgetRam: the used RAM in percent (of [totalRam] bytes), opening the booster. */
    suspend fun buildRamRemoteViews(context: Context, usedRamRate: Int, totalRam: Long): RemoteViews =
        buildRemoteRamSmall(context, usedRamRate)

    /** WidgetBat: the battery level in percent, opening the battery saver. */
    suspend fun buildBatRemoteViews(context: Context): RemoteViews = buildRemoteBatSmall(context)

    /**
     * Draws three blocks, for CPU temperature, RAM percent and energy percent, each with its own
     * click target. The background drawable follows the theme's dark flag.
     */
    suspend fun buildRemoteMarvel(context: Context, cpuTemp: Int, ramUsage: Int,
                                  energy: Float): RemoteViews {
        return withContext(Dispatchers.Default) {
            val remoteViews = RemoteViews(context.packageName, R.layout.widget_marvel)
            val bgRes = if (ThemeManager.getInstance().isDark)
                R.drawable.marvel_bg_dark else R.drawable.marvel_bg_light
            // RemoteViews calls setBackgroundResource by name on the root view in the host
            // process.
            remoteViews.setInt(R.id.root, "setBackgroundResource", bgRes)

            val numHeight = ViewUtils.dp(24f, context)
            val numWidth = ViewUtils.dp(40f, context)
            val numBaseline = ViewUtils.dp(18f, context).toFloat()
            val textSize = ViewUtils.dp(20f, context)
            val iconSize = ViewUtils.dp(11f, context)

            val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            iconPaint.color = ColorUtils.getColor(5)
            iconPaint.textSize = textSize.toFloat()
            iconPaint.typeface = ColorUtils.getTypeface(context, "fonts/marvel.ttf")

            val paint2 = Paint()
            paint2.isAntiAlias = true
            paint2.isFilterBitmap = true
            paint2.isDither = true
            paint2.colorFilter = LightingColorFilter(ColorUtils.getColor(5), 0x00000000)

            val bgSize = ViewUtils.dp(40f, context)
            val bgRadius = ViewUtils.dp(12f, context)
            // This one tile bitmap is drawn once and then set on cpu_bg, ram_bg and energy_bg.
            var bitmap = Bitmap.createBitmap(bgSize, bgSize, Bitmap.Config.ARGB_8888)
            var canvas = Canvas(bitmap)
            val paint1 = Paint(Paint.ANTI_ALIAS_FLAG)
            paint1.color = ColorUtils.getColor(2)
            val w = bgSize.toFloat()
            val h = bgSize.toFloat()
            canvas.drawRoundRect(RectF(0f, 0f, w, h), bgRadius.toFloat(), bgRadius.toFloat(), paint1)

            // The CPU and RAM strips have a fixed size of 40 × 24dp. The icon's x position is 11dp
            // per character, so "45" puts it at 22dp.
            var bgBitmap = Bitmap.createBitmap(numWidth, numHeight, Bitmap.Config.ARGB_8888)
            var bgCanvas = Canvas(bgBitmap)
            var cpuWidget = DisplayFormatter.formatTemp(cpuTemp)
            bgCanvas.drawText(cpuWidget, 0f, numBaseline, iconPaint)
            bgCanvas.drawBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.ic_temp),
                (iconSize * cpuWidget.length).toFloat(), ViewUtils.dp(16f - 13f, context).toFloat(), paint2)
            remoteViews.setImageViewBitmap(R.id.cpu_text, bgBitmap)
            remoteViews.setImageViewBitmap(R.id.cpu_bg, bitmap)

            // A new bitmap and canvas are created because the previous strip is already attached
            // to cpu_text, and drawing on it again would alter that image.
            bgBitmap = Bitmap.createBitmap(numWidth, numHeight, Bitmap.Config.ARGB_8888)
            bgCanvas = Canvas(bgBitmap)
            var ramWidget = ramUsage.toString()
            bgCanvas.drawText(ramWidget, 0f, numBaseline, iconPaint)
            bgCanvas.drawBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.ic_percent),
                (iconSize * ramWidget.length).toFloat(), ViewUtils.dp(28f - 18f, context).toFloat(), paint2)
            remoteViews.setImageViewBitmap(R.id.ram_text, bgBitmap)
            remoteViews.setImageViewBitmap(R.id.ram_bg, bitmap)

            // Energy is a fraction scaled like the battery, so 0.5 becomes "50". That strip is
            // sized 11dp per character plus 12dp, so "100" gives 45dp instead of the fixed 40dp.
            ramWidget = (energy * 100).toInt().toString()
            bgBitmap = Bitmap.createBitmap(iconSize * ramWidget.length + ViewUtils.dp(3f * 4f, context),
                numHeight, Bitmap.Config.ARGB_8888)
            bgCanvas = Canvas(bgBitmap)
            bgCanvas.drawText(ramWidget, 0f, numBaseline, iconPaint)
            bgCanvas.drawBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.ic_percent),
                (iconSize * ramWidget.length).toFloat(), ViewUtils.dp(28f - 18f, context).toFloat(), paint2)
            remoteViews.setImageViewBitmap(R.id.energy_text, bgBitmap)
            remoteViews.setImageViewBitmap(R.id.energy_bg, bitmap)

            // The three click targets use three separate PendingIntents, so each call consumes
            // three request codes.
            remoteViews.setOnClickPendingIntent(R.id.cpu_click,
                createActivityIntentPendingIntent(context, CpuCoolActivity::class.java))
            remoteViews.setOnClickPendingIntent(R.id.ram_click,
                createActivityIntentPendingIntent(context, RamBoostActivity::class.java))
            remoteViews.setOnClickPendingIntent(R.id.bat_click,
                createActivityIntentPendingIntent(context, BatSaveActivity::class.java))

            // This is the lambda's last expression, so withContext returns it to the caller.
            remoteViews
        }
    }
}
