/*
 * Fills in one kind of list card, picked by the type code the presenter is built with. Each call
 * to bind looks up child views under the presenter's view and fills them from the model's arg1,
 * arg2 and arg3 slots or from stored preferences, then attaches click listeners. The type fixes
 * both the layout bind expects and how the loosely typed args are cast, so a model that does not
 * match its type makes the casts throw. Several branches turn grouped app lists into pie slices or
 * percentage bars, and one maps a platform sensor type to an icon and a label. The listeners hold
 * this presenter, so their callbacks act on it after bind returns.
 */
package app.battery

import android.content.pm.ApplicationInfo
import android.hardware.Sensor
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.chart.ColorPalette
import app.chart.MathPieItem
import com.caldazo.avengers.R
import com.caldazo.avengers.app.presenter.InstallerModel
import com.caldazo.avengers.app.presenter.ActionClickListener as PresenterAction
import com.caldazo.avengers.app.presenter.SignatureModel
import com.caldazo.avengers.app.presenter.SortLabelObserver
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.walkr.common.presenter.TitleBean
import com.caldazo.walkr.growth.GrowthAppBean
import com.caldazo.walkr.math.MathPieChartView
import com.caldazo.walkr.math.MathPieHintView
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeColorView
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeIndexTextView
import com.caldazo.walkr.theme.ThemeLinearLayout
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.RoundImageView
import divider.DividerItem
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import locale.ClickHelper
import app.model.Model
import app.presenter.AppPrefs
import sensors.SensorDetailAction
import sniper.SniperAdjustListener
import app.util.ViewUtils
import viewmodel.SortViewModel

/**
 * type is fixed when the presenter is built and picks the bind branch. Any value outside 0–24
 * falls to the else branch, which shows an index title with optional margins.
 */
class CardPresenter(val type: Int) : Presenter() {
    /**
     * Branches that cast model?.arg1 with as throw when model or arg1 is null. Once that cast
     * succeeds, Kotlin treats model as non-null, so later lines in the same branch read model.arg2
     * and model.arg3 without ?. . Branches 0, 1, 5, 6, 7, 13, 16, 20 and 23 never read the model,
     * and 18 and 24 check arg1 for null first.
     */
    override fun bind(model: Model?) {
        when (type) {
            // Branches 0 and 1 set fixed placeholder content only: most fields get the loading
            // string, and card_index2 and card_index3 get literal text.
            0 -> {
                view.findViewById<TextView>(R.id.card_header).setText(R.string.screen_occupied_pixels)
                view.findViewById<TextView>(R.id.card_index).setText(R.string.loading)
                view.findViewById<TextView>(R.id.card_index1).setText(R.string.loading)
                view.findViewById<TextView>(R.id.card_index2).setText("50")
                view.findViewById<TextView>(R.id.card_index3).setText("30s")
                view.findViewById<TextView>(R.id.card_index4).setText(R.string.loading)
            }
            1 -> {
                view.findViewById<TextView>(R.id.card_header).setText(R.string.loading)
                view.findViewById<TextView>(R.id.card_index).setText(R.string.loading)
                view.findViewById<TextView>(R.id.card_index1).setText(R.string.loading)
                view.findViewById<TextView>(R.id.card_index2).setText("20")
                view.findViewById<TextView>(R.id.card_index3).setText("15s")
                view.findViewById<TextView>(R.id.card_index4).setText(R.string.loading)
            }
            2 -> {
                val title = model?.arg1 as String
                view.findViewById<ThemeIndexTextView>(R.id.card_title).text = title
            }
            3 -> {
                // arg1 and arg2 must both be Strings, and arg3 is an optional Int color mode for
                // the second title.
                val t1 = model?.arg1 as String
                val t2 = model.arg2 as String
                val t1View = view.findViewById<ThemeTextView>(R.id.item_title_1)
                val t2View = view.findViewById<ThemeTextView>(R.id.item_title_2)
                t1View.text = t1
                t2View.text = t2
                // When arg3 is null, setColorMode is not called, so t2View keeps whatever color
                // mode it already had.
                model.arg3?.let {
                    t2View.setColorMode(it as Int)
                }
            }
            4 -> {
                // arg2 must be a function taking no arguments.
                val title = model?.arg1 as String
                @Suppress("UNCHECKED_CAST")
                val switchChangeCallback = model.arg2 as () -> Unit
                val titleView = view.findViewById<ThemeTextView>(R.id.switch_title)
                titleView.text = title
                // The listener is set on the whole row rather than only the title, and it receives
                // the caller's callback instead of this presenter.
                view.setOnClickListener(TaggedClickListener(2, switchChangeCallback))
            }
            5 -> {
                val scaleView = view.findViewById<TextView>(R.id.sniper_size_num)
                // Both the missing-key default and the fallback for null preferences are 200, so
                // the label shows "200%" until a value is stored. The same holds for alpha below
                // with 85.
                val scale = AppPrefs.preferences?.getInt("key_sniper_scale", 200) ?: 200
                scaleView.text = "$scale%"
                val alphaView = view.findViewById<TextView>(R.id.sniper_bg_num)
                val alpha = AppPrefs.preferences?.getInt("key_sniper_alpha", 85) ?: 85
                alphaView.text = "$alpha%"

                // Each of the four buttons gets its own SniperAdjustListener that holds this
                // presenter. The listeners differ only by the integer 0–3, and all four are set
                // again on every bind.
                view.findViewById<View>(R.id.sniper_size_sub).setOnClickListener(SniperAdjustListener(this, 0))
                view.findViewById<View>(R.id.sniper_size_add).setOnClickListener(SniperAdjustListener(this, 1))
                view.findViewById<View>(R.id.sniper_bg_sub).setOnClickListener(SniperAdjustListener(this, 2))
                view.findViewById<View>(R.id.sniper_bg_add).setOnClickListener(SniperAdjustListener(this, 3))
            }
            6 -> {
                view.findViewById<ThemeIcon>(R.id.advice_icon).setImageResId(R.drawable.advice_bootstart)
                view.findViewById<ThemeTextView>(R.id.advice_permission).setText(R.string.advice_permission)
                view.findViewById<ThemeTextView>(R.id.advice_guide).setText(R.string.advice_guide)
                view.setOnClickListener(TaggedClickListener(3, this))
            }
            7 -> {
                // Each advice row gets its own ActionClickListener, coded 3 to 7 in the order the
                // rows are looked up.
                view.findViewById<View>(R.id.advice_headsup).setOnClickListener(ActionClickListener(3))
                view.findViewById<View>(R.id.advice_rotate).setOnClickListener(ActionClickListener(4))
                view.findViewById<View>(R.id.advice_blur).setOnClickListener(ActionClickListener(5))
                view.findViewById<View>(R.id.advice_dimen).setOnClickListener(ActionClickListener(6))
                view.findViewById<View>(R.id.advice_pre_alert).setOnClickListener(ActionClickListener(7))
            }
            8 -> {
                // Version Card
                @Suppress("UNCHECKED_CAST")
                val groups = model?.arg1 as List<Map.Entry<Int, List<ApplicationInfo>>>
                // total is the denominator for every slice's fraction. If total is 0, the double
                // division gives Infinity or NaN, and the BigDecimal constructor rejects both with
                // NumberFormatException.
                val total = model.arg2 as Int
                val items: MutableList<MathPieItem> = mutableListOf()
                for ((index, entry) in groups.withIndex()) {
                    // One slice per group, in list order. For example, the first entry with key
                    // 29, 12 apps and total 48 gives label "API 29", value 12, index 0 and
                    // fraction 12.0 / 48 = 0.25.
                    val item = MathPieItem("API ${entry.key}", BigDecimal(entry.value.size), index, BigDecimal(entry.value.size.toDouble() / total))
                    items.add(item)
                }
                // The chart and the hint get the same list instance, so each legend row matches
                // its slice.
                view.findViewById<MathPieChartView>(R.id.chart).setItems(items)
                view.findViewById<MathPieHintView>(R.id.card_hint).setItems(items)
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val installers = model?.arg1 as List<InstallerModel>
                val items: MutableList<MathPieItem> = mutableListOf()
                for (installer in installers) {
                    checkNotNull(installer)
                    throw NullPointerException()
                }
                view.findViewById<MathPieChartView>(R.id.chart).setItems(items)
                view.findViewById<MathPieHintView>(R.id.card_hint).setItems(items)
            }
            10 -> {
                // Version Card
                @Suppress("UNCHECKED_CAST")
                val list = model?.arg1 as List<AppInfo>
                // total and color must be non-null Ints; color is a palette index passed to
                // ColorPalette.colorAt.
                val total = model.arg2 as Int
                val color = model.arg3 as Int
                // percent uses a 0–100 scale, so 12 apps out of 48 gives 25.0. list[0] is read
                // below, so an empty list throws IndexOutOfBoundsException.
                val percent = list.size * 100.0 / total
                // ApplicationInfo.minSdkVersion exists only from API 24; older devices fall back to 23
                view.findViewById<ImageView>(R.id.app_icon).setImageResource(
                    AppManager.sdkIcon(if (Build.VERSION.SDK_INT >= 24) list[0].applicationInfo.minSdkVersion else 23)
                )
                // The title uses the same version rule as the icon, so both always name the same
                // SDK level taken from the first app.
                view.findViewById<TextView>(R.id.app_title).text =
                    AppManager.sdkName(if (Build.VERSION.SDK_INT >= 24) list[0].applicationInfo.minSdkVersion else 23)
                view.findViewById<TextView>(R.id.app_count).text = list.size.toString()
                // RoundingMode.UP rounds away from zero at two decimals, so 1 app out of 3 gives
                // 33.333… and shows "33.34%". The shown share is never below the true one.
                view.findViewById<TextView>(R.id.app_percent).text =
                    BigDecimal(percent).setScale(2, RoundingMode.UP).toPlainString() + "%"
                val progressbar = view.findViewById<ThemeProgressbar>(R.id.app_percent_bar)
                progressbar.setFixedColor(ColorPalette.colorAt(color))
                // toLong truncates, so 33.34 becomes 33 and the bar can sit slightly below the
                // rounded-up label.
                progressbar.setProgress(percent.toLong())
                // The inner action carries the app list with code 2. The row's listener, coded 14,
                // wraps both the row view and this inner action.
                val action = PresenterAction(2, list, this)
                view.setOnClickListener(PresenterAction(14, view, action))
            }
            11 -> {
                @Suppress("UNCHECKED_CAST")
                val signatures = model?.arg1 as List<SignatureModel>
                val items: MutableList<MathPieItem> = mutableListOf()
                for (signature in signatures) {
                    checkNotNull(signature)
                    throw NullPointerException()
                }
                view.findViewById<MathPieChartView>(R.id.chart).setItems(items)
                view.findViewById<MathPieHintView>(R.id.card_hint).setItems(items)
            }
            12 -> {
                // Signature Card
                model?.arg1 as SignatureModel
                throw ClassCastException()
            }
            13 -> {
                view.findViewById<View>(R.id.app_sort).setOnClickListener(TaggedClickListener(5, this))
                val sortView = view.findViewById<TextView>(R.id.app_sort_desc)
                // The view model comes from the host, so any presenter asking the host for
                // SortViewModel gets the same instance there.
                val viewModel = host.getViewModel(SortViewModel::class.java)
                // The label follows sortBy through the observer, so it changes whenever the sort
                // order changes, not only when bind runs.
                observe(viewModel.sortBy, SortLabelObserver(sortView, this))
            }
            14 -> {
                // Version Card
                @Suppress("UNCHECKED_CAST")
                val list = model?.arg1 as List<AppInfo>
                // Same steps as branch 10, but the icon and title come from the first app's
                // targetSdkVersion with no platform version check, and the inner action uses code
                // 3.
                val total = model.arg2 as Int
                val color = model.arg3 as Int
                // As in branch 10, a total of 0 gives Infinity or NaN, and the BigDecimal call
                // below then throws.
                val percent = list.size * 100.0 / total
                view.findViewById<ImageView>(R.id.app_icon).setImageResource(AppManager.sdkIcon(list[0].applicationInfo.targetSdkVersion))
                view.findViewById<TextView>(R.id.app_title).text = AppManager.sdkName(list[0].applicationInfo.targetSdkVersion)
                view.findViewById<TextView>(R.id.app_count).text = list.size.toString()
                view.findViewById<TextView>(R.id.app_percent).text =
                    BigDecimal(percent).setScale(2, RoundingMode.UP).toPlainString() + "%"
                val progressbar = view.findViewById<ThemeProgressbar>(R.id.app_percent_bar)
                progressbar.setFixedColor(ColorPalette.colorAt(color))
                progressbar.setProgress(percent.toLong())
                val action = PresenterAction(3, list, this)
                view.setOnClickListener(PresenterAction(14, view, action))
            }
            15 -> {
                val title = model?.arg1 as String
                view.findViewById<TextView>(R.id.feature_title).text = title
            }
            16 -> {
                view.setOnClickListener(TaggedClickListener(10, this))
            }
            17 -> {
                // Sensor item
                val sensor = model?.arg1 as Sensor
                // Several related sensor types share one icon. Any type not listed, including
                // every accelerometer variant, gets the accelerometer drawable.
                val icon = when (sensor.type) {
                    Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED -> R.drawable.sen_magnetic
                    // 27: device orientation
                    Sensor.TYPE_ORIENTATION, Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_GAME_ROTATION_VECTOR, 27 -> R.drawable.sen_orientation
                    Sensor.TYPE_GYROSCOPE, Sensor.TYPE_GYROSCOPE_UNCALIBRATED,
                    Sensor.TYPE_GYROSCOPE_LIMITED_AXES, Sensor.TYPE_GYROSCOPE_LIMITED_AXES_UNCALIBRATED -> R.drawable.sen_gyroscope
                    Sensor.TYPE_LIGHT -> R.drawable.sen_light
                    Sensor.TYPE_PRESSURE -> R.drawable.sen_pressure
                    Sensor.TYPE_PROXIMITY -> R.drawable.sen_proximity
                    Sensor.TYPE_GRAVITY -> R.drawable.sen_gravity
                    Sensor.TYPE_RELATIVE_HUMIDITY -> R.drawable.sen_humidity
                    Sensor.TYPE_AMBIENT_TEMPERATURE -> R.drawable.sen_temperature
                    Sensor.TYPE_SIGNIFICANT_MOTION, Sensor.TYPE_MOTION_DETECT -> R.drawable.sen_motion
                    Sensor.TYPE_STEP_DETECTOR, Sensor.TYPE_STEP_COUNTER -> R.drawable.sen_step
                    Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR, Sensor.TYPE_HEADING -> R.drawable.sen_heading
                    Sensor.TYPE_HEART_RATE, Sensor.TYPE_HEART_BEAT -> R.drawable.sen_heart
                    // 22: tilt detector
                    22 -> R.drawable.sen_tilt
                    Sensor.TYPE_STATIONARY_DETECT -> R.drawable.sen_stat
                    Sensor.TYPE_DYNAMIC_SENSOR_META -> R.drawable.sen_dynamic
                    Sensor.TYPE_LOW_LATENCY_OFFBODY_DETECT -> R.drawable.sen_offbody
                    Sensor.TYPE_HINGE_ANGLE -> R.drawable.sen_hinge
                    Sensor.TYPE_HEAD_TRACKER -> R.drawable.sen_head_tracker
                    else -> R.drawable.sen_acceler
                }
                // This local val type hides the class property type for the rest of the branch.
                // Each listed sensor type has its own label, and any other type shows
                // sensor_unknown.
                val type = host.loadString(
                    when (sensor.type) {
                        Sensor.TYPE_ACCELEROMETER -> R.string.sensor_accelerometer
                        Sensor.TYPE_MAGNETIC_FIELD -> R.string.sensor_magnetic_field
                        Sensor.TYPE_ORIENTATION -> R.string.sensor_orientation
                        Sensor.TYPE_GYROSCOPE -> R.string.sensor_gyroscope
                        Sensor.TYPE_LIGHT -> R.string.sensor_light
                        Sensor.TYPE_PRESSURE -> R.string.sensor_pressure
                        Sensor.TYPE_PROXIMITY -> R.string.sensor_proximity
                        Sensor.TYPE_GRAVITY -> R.string.sensor_gravity
                        Sensor.TYPE_LINEAR_ACCELERATION -> R.string.sensor_linear_acceleration
                        Sensor.TYPE_ROTATION_VECTOR -> R.string.sensor_rotation_vector
                        Sensor.TYPE_RELATIVE_HUMIDITY -> R.string.sensor_relative_humidity
                        Sensor.TYPE_AMBIENT_TEMPERATURE -> R.string.sensor_ambient_temperature
                        Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED -> R.string.sensor_magnetic_field_un
                        Sensor.TYPE_GAME_ROTATION_VECTOR -> R.string.sensor_game_rotation_vector
                        Sensor.TYPE_GYROSCOPE_UNCALIBRATED -> R.string.sensor_gyroscope_un
                        Sensor.TYPE_SIGNIFICANT_MOTION -> R.string.sensor_significant_motion
                        Sensor.TYPE_STEP_DETECTOR -> R.string.sensor_step_detector
                        Sensor.TYPE_STEP_COUNTER -> R.string.sensor_step_counter
                        Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR -> R.string.sensor_geomagnetic_rotation_vector
                        Sensor.TYPE_HEART_RATE -> R.string.sensor_heart_rate
                        // 22: tilt detector
                        22 -> R.string.sensor_tilt_detector
                        // 27: device orientation
                        27 -> R.string.sensor_device_orientation
                        Sensor.TYPE_STATIONARY_DETECT -> R.string.sensor_stationary_detect
                        Sensor.TYPE_MOTION_DETECT -> R.string.sensor_motion_detect
                        Sensor.TYPE_HEART_BEAT -> R.string.sensor_heart_beat
                        Sensor.TYPE_DYNAMIC_SENSOR_META -> R.string.sensor_dynamic_sensor_meta
                        Sensor.TYPE_LOW_LATENCY_OFFBODY_DETECT -> R.string.sensor_low_latency_offbody_detect
                        Sensor.TYPE_ACCELEROMETER_UNCALIBRATED -> R.string.sensor_accelerometer_un
                        Sensor.TYPE_HINGE_ANGLE -> R.string.sensor_hinge_angle
                        Sensor.TYPE_HEAD_TRACKER -> R.string.sensor_head_tracker
                        Sensor.TYPE_ACCELEROMETER_LIMITED_AXES -> R.string.sensor_accelerometer_limited
                        Sensor.TYPE_GYROSCOPE_LIMITED_AXES -> R.string.sensor_gyroscope_limited
                        Sensor.TYPE_ACCELEROMETER_LIMITED_AXES_UNCALIBRATED -> R.string.sensor_accelerometer_limited_uncalibrated
                        Sensor.TYPE_GYROSCOPE_LIMITED_AXES_UNCALIBRATED -> R.string.sensor_gyroscope_limited_uncalibrated
                        Sensor.TYPE_HEADING -> R.string.sensor_heading
                        else -> R.string.sensor_unknown
                    }
                )
                // The state text depends only on whether the sensor is a wake-up sensor.
                val state = if (sensor.isWakeUpSensor) {
                    host.loadString(R.string.sensor_wake_lock)
                } else {
                    host.loadString(R.string.sensor_none)
                }
                view.findViewById<ThemeIcon>(R.id.sensor_icon).setImageResId(icon)
                view.findViewById<TextView>(R.id.sensor_title).text = type
                view.findViewById<TextView>(R.id.sensor_name).text = sensor.name
                // The detail action receives the icon, label and state already worked out here,
                // along with the sensor itself.
                ClickHelper.setClick(view, SensorDetailAction(this, sensor, icon, type, state))
            }
            18 -> {
                // Divider
                val divider = view.findViewById<View>(R.id.divider)
                // arg1, when given, is a width in pixels. A null arg1 falls back to the
                // ViewUtils.toPixelSize(1, 20) width.
                if (model?.arg1 != null) {
                    divider.layoutParams.width = model.arg1 as Int
                } else {
                    divider.layoutParams.width = ViewUtils.toPixelSize(1, 20)
                }
            }
            19 -> {
                // arg1 must be a DividerItem; its height, colorMode, showLine and margins drive
                // the spacer and the line.
                val sub = model?.arg1 as DividerItem
                val subView = view.findViewById<ThemeRelativeLayout>(R.id.buf_sub)
                val params = subView.layoutParams
                params.height = sub.height
                subView.layoutParams = params
                // A colorMode of -1 hides the spacer with INVISIBLE, not GONE, so it still takes
                // up its height in the layout.
                if (sub.colorMode == -1) subView.setVisibility(View.INVISIBLE) else {
                    subView.setVisibility(View.VISIBLE)
                    subView.setColorMode(sub.colorMode)
                }
                val line = view.findViewById<ThemeColorView>(R.id.line)
                // When showLine is false the line is set to GONE, so its margins are left as they
                // were.
                if (sub.showLine) {
                    line.setVisibility(View.VISIBLE)
                    (line.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        this.leftMargin = sub.marginLeft
                        this.rightMargin = sub.marginRight
                    }
                    // Passing the changed params back through setLayoutParams makes the view take
                    // up the new margins.
                    line.setLayoutParams(line.layoutParams)
                } else line.setVisibility(View.GONE)
            }
            20 -> {
            }
            21 -> {
                model?.arg1 as TitleBean
                throw ClassCastException()
            }
            22 -> {
                // arg1 must be a GrowthAppBean. The cover and icon are given to setImageResource,
                // so they are drawable resource ids.
                val app = model?.arg1 as GrowthAppBean
                view.findViewById<RoundImageView>(R.id.cover).setImageResource(app.cover)
                view.findViewById<RoundImageView>(R.id.app_icon).setImageResource(app.icon)
                view.findViewById<ThemeTextView>(R.id.card_title).setText(app.title)
                view.findViewById<ThemeTextView>(R.id.app_content).setText(app.content)
                // Only the laterItem child is clickable; its listener, coded 12, carries the bean
                // and this presenter.
                view.findViewById<View>(R.id.laterItem).setOnClickListener(PresenterAction(12, app, this))
            }
            23 -> {
                view.setOnClickListener(TaggedClickListener(20, this))
            }
            24 -> {
                val permissionItem =
                    view.findViewById<ThemeLinearLayout>(R.id.permission_normal_item)
                val permissionDanger =
                    view.findViewById<ThemeRectRelativeLayout>(R.id.permission_dangerous_item)
                val permissionSpecial =
                    view.findViewById<ThemeRectRelativeLayout>(R.id.permission_special_item)

                // An arg1 equal to the Int 1 gives the normal item mode 1 and the dangerous item
                // mode 0, and any other non-null value swaps them. A null arg1 leaves both modes
                // unchanged. equals compares against a boxed Int, so a Long 1L takes the swapped
                // path.
                if (model?.arg1 != null) {
                    if (model.arg1.equals(1)) {
                        permissionItem.setColorMode(1)
                        permissionDanger.setColorMode(0)
                    } else {
                        permissionItem.setColorMode(0)
                        permissionDanger.setColorMode(1)
                    }
                }

                // The special item gets ActionClickListener code 8 and the dangerous item gets
                // TaggedClickListener code 22 with this presenter. The normal item gets no
                // listener here.
                permissionSpecial.setOnClickListener(
                    ActionClickListener(8)
                )
                permissionDanger.setOnClickListener(
                    TaggedClickListener(
                        22,
                        this
                    )
                )
            }
            else -> {
                // Fallback card: arg1 must be a String, optional arg2 sets equal left and right
                // margins, and optional arg3 sets the top margin, all in pixels.
                val title = model?.arg1 as String
                val cardIndexView = view.findViewById<ThemeIndexTextView>(R.id.index_title)
                cardIndexView.text = title
                val params = cardIndexView.layoutParams as ViewGroup.MarginLayoutParams
                // A null arg2 or arg3 writes 0 instead of skipping, so margins from an earlier
                // bind on this view do not carry over. The bottom margin is never touched.
                if (model.arg2 != null) {
                    params.leftMargin = model.arg2 as Int
                    params.rightMargin = model.arg2 as Int
                } else {
                    params.leftMargin = 0
                    params.rightMargin = 0
                }
                if (model.arg3 != null) {
                    params.topMargin = model.arg3 as Int
                } else {
                    params.topMargin = 0
                }
                // Setting the params back applies the changed margins to the view.
                cardIndexView.layoutParams = params
            }
        }
    }

    override fun onUnbind() {
        when (type) {

        }
    }

    companion object {
        @JvmStatic
        fun formatFloat(value: Float): String {
            return try {
                DecimalFormat("#.###").format(value)
            } catch (ignore: Exception) {
                "0.00"
            }
        }
    }

    private fun reset() {
        
    }

    private fun handleEvent(model: Model?) {
        when (type) {
            // do nothing
            else -> " "
        }
    }
}
