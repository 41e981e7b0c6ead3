/*
 * Draws a month calendar picker on a Canvas: a header row of navigation cells around a month
 * title, a weekday row, five or six rows of day cells, and cancel and confirm buttons at the
 * bottom, with an optional time label. updateTime is the entry point: off the main thread it
 * computes the month's leading offset, its day count, the day labels and blank cell rectangles,
 * then swaps them into the fields on the main thread and resizes the view. onDraw reads those
 * fields and lays every element out in a seven-column grid derived from the current width. As it
 * draws, it writes each day cell's bounds back into rectList, rectBeforeList and rectAfterList.
 * The move* functions derive a new date from the current one, pass it through updateTime and then
 * notify listener, while colors come from ThemeManager and are refreshed when it reports a theme
 * change.
 */
package com.caldazo.walkr.view.calendar

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import app.locale.DateUtils
import app.state.ThemeAware
import app.state.ThemeManager
import com.caldazo.walkr.R
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * LeakingThis is suppressed because init hands this to ThemeManager and to a touch listener before
 * construction finishes; the paints updateColors touches are already set, since property
 * initializers run in declaration order before the init block.
 */
@Suppress("LeakingThis")
class CalendarDayView(
    context: Context,
    attr: AttributeSet?
) : View(context, attr), ThemeAware {
    /**
     * Filled in init with Sunday first, so index 0 is Sunday; onDraw rotates the lookup when the
     * week starts on Monday.
     */
    private val weekNames = mutableListOf<String>()
    var listener: SwitchClickListener? = null
    var hmListener: AppInfo? = null
    /**
     * When true the grid also shows days of the neighbouring months and highlights the whole row
     * containing todayOfMonth instead of a single cell; the time label is hidden in this mode.
     */
    var weekSelect = false
    /**
     * 1 puts Sunday in the first column and any other value puts Monday there; updateTime and
     * onDraw both read it, so a change only lines up after the next updateTime call.
     */
    var weekBegin = 1
    var showHour = true
    var negativeText: String = ""
    var positiveText: String = ""
    /**
     * Days in the shown month; together with dayOffset it fixes the number of grid rows.
     */
    private var dayCount = 0
    /**
     * Cells before day 1 in the first row, 0 to 6 as computed by updateTime.
     */
    var dayOffset = 0
    /**
     * Day of month of date, used as the highlighted day and as the anchor for moveToDay, not
     * necessarily the current calendar day.
     */
    private var todayOfMonth = 0
    /**
     * Currently shown date including its time of day; every move* function starts from it.
     */
    private var date = Date()

    /**
     * Scratch rectangle reused for every grid cell in onDraw, separate from the RectF handed to
     * the touch listener in init.
     */
    private val selectRect = RectF()
    private val weekHeaderRect = RectF()
    private val prevButtonRect = RectF()
    private val nextButtonRect = RectF()
    private val monthLabelRect = RectF()
    private val nextArrowRect = RectF()
    private val titleRect = RectF()
    private val hourRect = RectF()
    private val negativeRect = RectF()
    private val positiveRect = RectF()
    private val arrowIconRect = RectF()

    /**
     * These lists are replaced as a whole by updateTime on the main thread, never edited in place,
     * so onDraw sees either the old month or the new one.
     */
    private var daysBeforeText = mutableListOf<String>()
    private var daysText = mutableListOf<String>()
    /**
     * rectList has one entry per day of the month, rectBeforeList one per leading cell and
     * rectAfterList one per trailing cell, the last two filled only when weekSelect is true;
     * onDraw overwrites the bounds of the cells it draws.
     */
    private var rectList = mutableListOf<RectF>()
    private var rectBeforeList = mutableListOf<RectF>()
    private var rectAfterList = mutableListOf<RectF>()
    private var dateText = ""
    private var timeText = ""

    /**
     * paint fills plain cells with the card color and selectPaint fills highlighted cells and the
     * confirm button; selectTextPaint uses the background color so text stays readable on the
     * highlight.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = ThemeManager.getTypeface("fonts/marvel.ttf")
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics)
        textAlign = Paint.Align.CENTER
    }
    private val selectTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = ThemeManager.getTypeface("fonts/marvel.ttf")
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics)
        textAlign = Paint.Align.CENTER
    }
    private val weekTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = ThemeManager.getTypeface("fonts/marvel.ttf")
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics)
        textAlign = Paint.Align.CENTER
    }
    private val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * cellHeight and cellGap feed both onDraw's row positions and the height updateTime sets, 32 +
     * 8 dp per day row, so the two stay in step.
     */
    private val cellHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics)
    private val cellGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics)
    private val cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics)
    private val headerSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics)
    private val weekRowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics)
    private val weekCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics)
    private val iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().displayMetrics)

    /**
     * Decoded once per view and drawn scaled into an iconSize square, tinted through iconPaint.
     */
    private val leftArrowBitmap: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.angle_left)
    private val rightArrowBitmap: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.angle_right)

    init {
        // Passes this to ThemeManager so onThemeChanged can recolor the paints later.
        ThemeManager.addListener(this)

        // 初始化星期显示
        weekNames.add(context.getString(R.string.week_sunday))
        weekNames.add(context.getString(R.string.week_monday))
        weekNames.add(context.getString(R.string.week_tuesday))
        weekNames.add(context.getString(R.string.week_wednesday))
        weekNames.add(context.getString(R.string.week_thursday))
        weekNames.add(context.getString(R.string.week_friday))
        weekNames.add(context.getString(R.string.week_saturday))

        // Default button labels; both are public vars, so a caller can replace them and the new
        // text shows on the next draw.
        negativeText = context.getString(R.string.action_cancel)
        positiveText = context.getString(R.string.action_ok)

        // The paints need colors before the first onDraw.
        updateColors()

        // The touch listener gets its own RectF holder, not the selectRect field used for drawing.
        val selectRect = Ref.ObjectRef<RectF>().apply { element = RectF() }
        setOnTouchListener(CalendarDayTouchListener(selectRect, this, context))
    }

    /**
     * Copies theme colors into the paints; nothing changes on screen until the caller invalidates.
     */
    private fun updateColors() {
        selectPaint.color = ThemeManager.primaryColor
        paint.color = ThemeManager.cardColor
        textPaint.color = ThemeManager.textPrimaryColor
        weekTextPaint.color = ThemeManager.textPrimaryColor
        selectTextPaint.color = ThemeManager.backgroundColor
        // LightingColorFilter multiplies each bitmap channel by the text color and adds nothing,
        // so a white arrow icon is drawn in textPrimaryColor.
        iconPaint.colorFilter = LightingColorFilter(ThemeManager.textPrimaryColor, 0x000000)
    }

    /**
     * Calendar math and list building run on Dispatchers.IO, and the results are published from a
     * child coroutine on Dispatchers.Main; withContext waits for its children, so the call returns
     * only after the fields, height and redraw request are applied. The view must already have
     * layoutParams when the main block runs.
     */
    suspend fun updateTime(date: Date) = withContext(Dispatchers.IO) {
        // Local value shadowing the field; the field itself is written only in the main block.
        val dayOffset: Int
        val startDate = DateUtils.startOfMonth(date)
        val calendar = Calendar.getInstance().also {
            it.time = date
        }
        // Taken from the given date itself, e.g. 29 for any day of February in a leap year.
        val dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val calendarStart = Calendar.getInstance().also {
            it.time = startDate
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. With Sunday first, a month
        // starting on Wednesday gives 4 - 1 = 3 leading cells; with Monday first it gives 4 - 2 =
        // 2, and a month starting on Sunday gives -1, wrapped to 6.
        if (weekBegin == 1) {
            dayOffset = calendarStart[Calendar.DAY_OF_WEEK] - 1
        } else {
            val day = calendarStart[Calendar.DAY_OF_WEEK] - 2
            dayOffset = if (day < 0) day + 7 else day
        }

        val totalDayCount = dayOffset + dayCount
        // Five rows hold up to 35 cells; offset 5 plus 31 days is 36, so six rows. A 28-day month
        // starting in the first column still gets five rows, the last one without day numbers.
        val weekCount: Int = if (totalDayCount > 35) 6 else 5
        // Two cellHeight bands for the header and bottom buttons, the weekday row, and one cell
        // plus gap per week: five weeks give 64 + 24 + 200 = 288 dp, and two header spacings bring
        // it to 308 dp.
        val contentHeight = cellHeight * 2 + weekRowHeight + (cellHeight + cellGap) * weekCount
        val layoutHeight = contentHeight + headerSpacing * 2

        val tmpBeforeList = mutableListOf<String>()
        val tmpList1 = mutableListOf<String>()
        val tmpList2 = mutableListOf<RectF>()
        val tmpList3 = mutableListOf<RectF>()
        val tmpList4 = mutableListOf<RectF>()

        // Each label is read back from a Calendar advanced index days from startDate, so label i
        // is i + 1 when startDate is the 1st; rectList gets one blank RectF per day.
        for (index in 0 until dayCount) {
            tmpList2.add(RectF())
            val showDate = when (index) {
                0 -> startDate
                else -> Calendar.getInstance().run {
                    time = startDate
                    add(Calendar.DAY_OF_YEAR, index)
                    time
                }
            }
            Calendar.getInstance().also {
                it.time = showDate
                tmpList1.add("${it[Calendar.DAY_OF_MONTH]}")
            }
        }
        if (weekSelect) {
            // offset runs from -dayOffset to -1, stepping back into the previous month; with 3
            // leading cells and a 30-day previous month the labels are 28, 29 and 30.
            for (index in 0 until dayOffset) {
                val offset = index - dayOffset
                val showDate = when (offset) {
                    0 -> startDate
                    else -> Calendar.getInstance().run {
                        time = startDate
                        add(Calendar.DAY_OF_YEAR, offset)
                        time
                    }
                }
                Calendar.getInstance().also {
                    it.time = showDate
                    tmpBeforeList.add("${it[Calendar.DAY_OF_MONTH]}")
                }
                tmpList3.add(RectF())
            }
            // Trailing cells needed to finish the last row, e.g. 33 filled cells leave 7 - 5 = 2.
            val notEnough = 7 - totalDayCount % 7
            for (index in 0 until notEnough) {
                tmpList4.add(RectF())
            }
        }
        // All field writes happen here on the main thread, where onDraw also runs, so a draw never
        // mixes lists from two different months.
        launch(Dispatchers.Main) {
            this@CalendarDayView.date = date
            // Day of month of the requested date, which becomes the highlighted cell.
            this@CalendarDayView.todayOfMonth = Calendar.getInstance().also {
                it.time = date
            }[Calendar.DAY_OF_MONTH]
            this@CalendarDayView.timeText = DateUtils.formatDate(this@CalendarDayView.date, "HH:mm")
            this@CalendarDayView.dateText = DateUtils.formatDateFromResource(
                this@CalendarDayView.date, R.string.format_year_month
            )
            this@CalendarDayView.dayCount = dayCount
            this@CalendarDayView.dayOffset = dayOffset
            this@CalendarDayView.daysBeforeText = tmpBeforeList
            this@CalendarDayView.daysText = tmpList1
            this@CalendarDayView.rectList = tmpList2
            this@CalendarDayView.rectBeforeList = tmpList3
            this@CalendarDayView.rectAfterList = tmpList4

            // Reassigning layoutParams with the new height lets the view grow or shrink between
            // five- and six-row months.
            layoutParams = layoutParams.also {
                it.height = layoutHeight.toInt()
            }
            requestLayout()
            invalidate()
        }
    }

    /**
     * Recolors the paints and redraws; the layout stays as it is.
     */
    override fun onThemeChanged(isDarkMode: Boolean) {
        updateColors()
        invalidate()
    }

    /**
     * The layout is recomputed from getWidth on every draw, so the grid follows the current width
     * with no separate measuring step.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing to draw until updateTime has published a month.
        if (daysText.isEmpty()) {
            return
        }
        val width = getWidth().toFloat()
        // Seven equal columns share the width with six gaps; 328 px with 8 px gaps gives (328 -
        // 48) / 7 = 40 px per column. Every element below spans whole columns, so edges line up.
        val groupWidth = (width - cellGap * 6) / 7
        val radius = cornerRadius
        val height = cellHeight

        // 绘制上方标题控件
        prevButtonRect.apply {
            left = 0f
            top = 0f
            right = groupWidth
            bottom = height
        }
        canvas.drawRoundRect(prevButtonRect, radius, radius, paint)
        // arrowIconRect is reused for each icon as an iconSize square centered in the current
        // header cell.
        val dstRect = arrowIconRect
        dstRect.left = prevButtonRect.left + (prevButtonRect.width() - iconSize) / 2
        dstRect.right = dstRect.left + iconSize
        dstRect.top = prevButtonRect.top + (prevButtonRect.height() - iconSize) / 2
        dstRect.bottom = dstRect.top + iconSize
        canvas.drawBitmap(leftArrowBitmap, null, dstRect, iconPaint)

        monthLabelRect.apply {
            left = prevButtonRect.right + cellGap
            top = 0f
            right = left + groupWidth
            bottom = height
        }
        canvas.drawRoundRect(monthLabelRect, radius, radius, paint)
        dstRect.left = monthLabelRect.left + (monthLabelRect.width() - iconSize) / 2
        dstRect.right = dstRect.left + iconSize
        dstRect.top = monthLabelRect.top + (monthLabelRect.height() - iconSize) / 2
        dstRect.bottom = dstRect.top + iconSize
        canvas.drawBitmap(leftArrowBitmap, null, dstRect, iconPaint)

        // The title spans columns 2 to 4, three columns plus the two gaps between them, and shows
        // the year-month text.
        titleRect.apply {
            left = monthLabelRect.right + cellGap
            top = 0f
            right = left + groupWidth * 3 + cellGap * 2
            bottom = height
        }
        canvas.drawRoundRect(titleRect, radius, radius, paint)
        // A baseline at 60 % of the cell height roughly centers the text vertically; the same
        // factor is used for every cell.
        canvas.drawText(dateText, titleRect.left + titleRect.width() / 2, titleRect.top + height * .6f,
            textPaint)

        nextArrowRect.apply {
            left = titleRect.right + cellGap
            top = 0f
            right = left + groupWidth
            bottom = height
        }
        canvas.drawRoundRect(nextArrowRect, radius, radius, paint)
        dstRect.left = nextArrowRect.left + (nextArrowRect.width() - iconSize) / 2
        dstRect.right = dstRect.left + iconSize
        dstRect.top = nextArrowRect.top + (nextArrowRect.height() - iconSize) / 2
        dstRect.bottom = dstRect.top + iconSize
        canvas.drawBitmap(rightArrowBitmap, null, dstRect, iconPaint)

        // The five header cells fill exactly the seven columns: 1 + 1 + 3 + 1 + 1.
        nextButtonRect.apply {
            left = nextArrowRect.right + cellGap
            top = 0f
            right = left + groupWidth
            bottom = height
        }
        canvas.drawRoundRect(nextButtonRect, radius, radius, paint)

        dstRect.left = nextButtonRect.left + (nextButtonRect.width() - iconSize) / 2
        dstRect.right = dstRect.left + iconSize
        dstRect.top = nextButtonRect.top + (nextButtonRect.height() - iconSize) / 2
        dstRect.bottom = dstRect.top + iconSize
        canvas.drawBitmap(rightArrowBitmap, null, dstRect, iconPaint)

        weekHeaderRect.apply {
            top = titleRect.bottom + headerSpacing
            bottom = top + weekRowHeight
        }

        // With Monday first the names shift by one, so column 0 reads weekNames[1] and column 6
        // wraps to weekNames[0], Sunday.
        val weekNamesNeedMove = weekBegin != 1
        val weekNamesMoveCount = weekNamesNeedMove.let { if (it) 1 else 0 }

        for (index in 0 until weekNames.size) {
            weekHeaderRect.left = index * (groupWidth + cellGap)
            weekHeaderRect.right = weekHeaderRect.left + groupWidth
            canvas.drawRoundRect(weekHeaderRect, weekCornerRadius, weekCornerRadius, paint)
            val text = weekNames[(index + weekNamesMoveCount) % weekNames.size]
            canvas.drawText(
                text,
                weekHeaderRect.left + groupWidth / 2,
                weekHeaderRect.top + weekRowHeight * .65f,
                weekTextPaint
            )
        }

        // Computed the same way as in updateTime, so the rows drawn match the height that was set.
        val weekCount: Int = let {
            val totalDayCount = dayOffset + dayCount
            if (totalDayCount > 35) {
                6
            } else {
                5
            }
        }

        if (weekSelect) {
            // 控件高亮处理，整周控件
            for (week in 0 until weekCount) {
                // Row top: below the weekday row and one gap, then one cell plus gap for each
                // earlier week.
                selectRect.top = weekHeaderRect.bottom + cellGap + week * (height + cellGap)
                selectRect.bottom = selectRect.top + height
                // Row of todayOfMonth: with todayOfMonth 10 and dayOffset 3, (9 + 3) / 7 = 1, the
                // second row; every cell in that row uses the highlight paints.
                val isTodayWeek = (todayOfMonth - 1 + dayOffset) / 7 == week
                // 星期七
                for (dayOfWeek in 0 until 7) {
                    val index = week * 7 + dayOfWeek
                    selectRect.left = dayOfWeek * (groupWidth + cellGap)
                    selectRect.right = selectRect.left + groupWidth

                    if (isTodayWeek) {
                        canvas.drawRoundRect(selectRect, radius, radius, selectPaint)
                    } else {
                        canvas.drawRoundRect(selectRect, radius, radius, paint)
                    }

                    when {
                        // Cells are split by grid index: below dayOffset they belong to the
                        // previous month, below dayOffset + dayCount to this month, and the rest
                        // are trailing cells.
                        index < dayOffset -> {
                            rectBeforeList[index].apply {
                                left = selectRect.left
                                right = selectRect.right
                                top = selectRect.top
                                bottom = selectRect.bottom
                            }
                            if (isTodayWeek) {
                                canvas.drawText(
                                    daysBeforeText[index],
                                    selectRect.left + groupWidth / 2,
                                    selectRect.top + height * .6f,
                                    selectTextPaint
                                )
                            } else {
                                canvas.drawText(
                                    daysBeforeText[index],
                                    selectRect.left + groupWidth / 2,
                                    selectRect.top + height * .6f,
                                    textPaint
                                )
                            }
                        }
                        index < dayOffset + dayCount -> {
                            rectList[index - dayOffset].apply {
                                left = selectRect.left
                                right = selectRect.right
                                top = selectRect.top
                                bottom = selectRect.bottom
                            }
                            if (isTodayWeek) {
                                canvas.drawText(
                                    daysText[index - dayOffset],
                                    selectRect.left + groupWidth / 2,
                                    selectRect.top + height * .6f,
                                    selectTextPaint
                                )
                            } else {
                                canvas.drawText(
                                    daysText[index - dayOffset],
                                    selectRect.left + groupWidth / 2,
                                    selectRect.top + height * .6f,
                                    textPaint
                                )
                            }
                        }
                        else -> {
                            rectAfterList[index - dayOffset - dayCount].apply {
                                left = selectRect.left
                                right = selectRect.right
                                top = selectRect.top
                                bottom = selectRect.bottom
                            }
                            // Trailing cells are numbered from 1, as the first days of the next
                            // month.
                            val text = index - dayOffset - dayCount + 1
                            if (isTodayWeek) {
                                canvas.drawText(
                                    "${text}",
                                    selectRect.left + groupWidth / 2,
                                    selectRect.top + height * .6f,
                                    selectTextPaint
                                )
                            } else {
                                canvas.drawText(
                                    "${text}",
                                    selectRect.left + groupWidth / 2,
                                    selectRect.top + height * .6f,
                                    textPaint
                                )
                            }
                        }
                    }
                }
            }
        } else {
            // 整月
            for (week in 0 until weekCount) {
                selectRect.top = weekHeaderRect.bottom + cellGap + week * (height + cellGap)
                selectRect.bottom = selectRect.top + height
                // 星期七
                for (dayOfWeek in 0 until 7) {
                    val index = week * 7 + dayOfWeek
                    // Day number of this cell, e.g. index 3 with dayOffset 3 is day 1; leading and
                    // trailing cells fall outside 1..dayCount, so they never match todayOfMonth
                    // and only their background is drawn.
                    val day = index - dayOffset + 1
                    selectRect.left = dayOfWeek * (groupWidth + cellGap)
                    selectRect.right = selectRect.left + groupWidth
                    if (todayOfMonth == day) {
                        canvas.drawRoundRect(selectRect, radius, radius, selectPaint)
                    } else {
                        canvas.drawRoundRect(selectRect, radius, radius, paint)
                    }
                    // Only real days get a label and have their bounds recorded.
                    if (index in dayOffset until dayCount + dayOffset) {
                        rectList[index - dayOffset].apply {
                            left = selectRect.left
                            right = selectRect.right
                            top = selectRect.top
                            bottom = selectRect.bottom
                        }
                        if (todayOfMonth == day) {
                            canvas.drawText(
                                daysText[index - dayOffset],
                                selectRect.left + groupWidth / 2,
                                selectRect.top + height * .6f,
                                selectTextPaint
                            )
                        } else {
                            canvas.drawText(
                                daysText[index - dayOffset],
                                selectRect.left + groupWidth / 2,
                                selectRect.top + height * .6f,
                                textPaint
                            )
                        }
                    }
                }
            }
        }

        // 绘制下方按钮控件
        if (showHour && !weekSelect) {
            // The time label appears only in month mode, covering columns 0 and 1 along the bottom
            // edge.
            hourRect.apply {
                left = 0f
                top = getHeight() - height
                right = left + groupWidth * 2 + cellGap
                bottom = getHeight().toFloat()
            }
            canvas.drawRoundRect(hourRect, radius, radius, paint)
            canvas.drawText(
                timeText,
                hourRect.left + hourRect.width() / 2,
                hourRect.top + height * .6f,
                textPaint
            )
        }
        // Cancel covers columns 3 and 4, starting three columns and three gaps from the left edge.
        negativeRect.apply {
            left = cellGap * 3 + groupWidth * 3
            top = getHeight() - height
            right = left + groupWidth * 2 + cellGap
            bottom = getHeight().toFloat()
        }
        canvas.drawRoundRect(negativeRect, radius, radius, paint)
        canvas.drawText(
            negativeText,
            negativeRect.left + negativeRect.width() / 2,
            negativeRect.top + height * .6f,
            textPaint
        )
        // Confirm covers columns 5 and 6, measured back from the right edge, and uses the
        // highlight color.
        positiveRect.apply {
            left = getWidth() - groupWidth * 2 - cellGap
            top = getHeight() - height
            right = getWidth().toFloat()
            bottom = getHeight().toFloat()
        }
        canvas.drawRoundRect(positiveRect, radius, radius, selectPaint)
        canvas.drawText(
            positiveText,
            positiveRect.left + positiveRect.width() / 2,
            positiveRect.top + height * .6f,
            selectTextPaint
        )
    }

    /**
     * Each move* function builds the new date, waits in updateTime until the view shows it, and
     * only then calls listener.onDateSelected with that same date.
     */
    suspend fun moveToPreviousYear() {
        Calendar.getInstance().also {
            it.time = date
            // Calendar.add keeps the day valid, e.g. 29 February moved back one year becomes 28
            // February.
            it.add(Calendar.YEAR, -1)
        }.time.also {
            updateTime(it)
            listener?.onDateSelected(it)
        }
    }

    suspend fun moveToPreviousMonth() {
        Calendar.getInstance().also {
            it.time = date
            // Month arithmetic clamps the day, e.g. 31 March moved back one month gives 28 or 29
            // February, so todayOfMonth may change.
            it.add(Calendar.MONTH, -1)
        }.time.also {
            updateTime(it)
            listener?.onDateSelected(it)
        }
    }

    suspend fun moveToNextMonth() {
        Calendar.getInstance().also {
            it.time = date
            it.add(Calendar.MONTH, 1)
        }.time.also {
            updateTime(it)
            listener?.onDateSelected(it)
        }
    }

    suspend fun moveToNextYear() {
        Calendar.getInstance().also {
            it.time = date
            it.add(Calendar.YEAR, 1)
        }.time.also {
            updateTime(it)
            listener?.onDateSelected(it)
        }
    }

    suspend fun moveToStartOfMonth() {
        DateUtils.startOfMonth(date).also {
            updateTime(it)
            listener?.onDateSelected(it)
        }
    }

    /**
     * Steps one second back from the start of the next month, which lands on the last day of the
     * current month.
     */
    suspend fun moveToEndOfMonth() {
        val thisMonth = DateUtils.startOfMonth(date)
        val nextMonth = Calendar.getInstance().also {
            it.time = thisMonth
            it.add(Calendar.MONTH, 1)
        }.time
        val endOfMonth = Calendar.getInstance().also {
            it.time = nextMonth
            it.add(Calendar.SECOND, -1)
        }.time
        updateTime(endOfMonth)
        listener?.onDateSelected(endOfMonth)
    }

    /**
     * index is the zero-based day cell, so its day of month is index + 1; the difference from
     * todayOfMonth is added to date, e.g. index 14 with todayOfMonth 10 moves 5 days forward while
     * keeping the time of day.
     */
    suspend fun moveToDay(index: Int) {
        val day = index + 1 - todayOfMonth
        val selectDate = date.let {
            // A zero difference reuses date unchanged.
            if (day != 0) {
                Calendar.getInstance().also {
                    it.time = date
                    it.add(Calendar.DAY_OF_YEAR, day)
                }.time
            } else {
                it
            }
        }
        updateTime(selectDate)
        listener?.onDateSelected(selectDate)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
