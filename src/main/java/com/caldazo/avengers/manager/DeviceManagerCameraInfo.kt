/*
 * Builds, once per DeviceManager, a table of display rows for each camera the Camera2
 * CameraManager reports, and returns it. The suspend extension switches to the Default dispatcher
 * and checks the shared cameraList cache. It then walks cameraIdList in order and reads one
 * CameraCharacteristics per id. For each id it adds an optional header row naming the facing type
 * and a running index, then one row per characteristic key the device reports, so absent keys
 * produce no row. Numbers are formatted with two DecimalFormat patterns, integer mode arrays
 * become localized strings joined by commas, and each camera's inner list is appended to
 * cameraList, which later calls return directly.
 */
package com.caldazo.avengers.manager

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Build
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CameraInfo as Model
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs on Dispatchers.Default, so the characteristics lookups and string-resource reads stay off
 * the caller's thread. The result is the cameraList property itself. Because cameraList is
 * dereferenced without a null check, the value returned on these paths is never null, despite the
 * nullable return type.
 */
suspend fun DeviceManager.cameraInfo(context: Context): ArrayList<ArrayList<Model>>? = withContext(Dispatchers.Default) {
    // Cache check: once any camera has been added, later calls return the stored rows without
    // touching CameraManager. If an earlier run added nothing, for example because there were no
    // camera ids, the list stays empty and the next call queries again.
    if (cameraList.isNotEmpty()) {
        return@withContext cameraList
    }

    // The camera service is only used to list ids and read static characteristics; no camera
    // device is opened here.
    val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    // "#.##" keeps at most two decimals and drops trailing zeros, so a focal length of 4.38 prints
    // as 4.38 and 6.0 prints as 6.
    val formatter = DecimalFormat("#.##")
    // "#.###" keeps up to three decimals and is used only for the exposure-time bounds after they
    // are converted to milliseconds.
    val formatter2 = DecimalFormat("#.###")

    try {
        // Separate 1-based counters per facing type, declared outside the loop so the numbering
        // runs across all ids. For ids reporting back, front, back, the headers read back 1, front
        // 1, back 2, using the localized type words.
        var backCameraIndex = 1
        var frontCameraIndex = 1
        var externCameraIndex = 1
        // Ids are visited in the order CameraManager returns them, which fixes both the header
        // numbering and the order of the inner lists in cameraList.
        for (id in manager.cameraIdList) {
            // A CameraAccessException thrown here or by cameraIdList jumps to the catch below and
            // ends the loop early; other exception types are not caught in this function.
            val characteristics = manager.getCameraCharacteristics(id)
            // Holds the rows for this camera only; it is appended to cameraList even if no key
            // produced a row.
            val list = arrayListOf<Model>()

            // Header row: if LENS_FACING is missing, this camera gets no header and no counter
            // advances. Any facing value other than back or front falls into the third, external
            // branch.
            characteristics.get(CameraCharacteristics.LENS_FACING)?.let {
                when (it) {
                    CameraCharacteristics.LENS_FACING_BACK -> {
                        // Post-increment prints the current number, then advances the counter for
                        // the next back-facing id.
                        list.add(Model(context.getString(R.string.camera_info), "${context.getString(R.string.cam_type_back)} ${backCameraIndex++}", 0))
                    }
                    CameraCharacteristics.LENS_FACING_FRONT -> {
                        list.add(Model(context.getString(R.string.camera_info), "${context.getString(R.string.cam_type_front)} ${frontCameraIndex++}", 0))
                    }
                    else -> {
                        list.add(Model(context.getString(R.string.camera_info), "${context.getString(R.string.cam_type_extern)} ${externCameraIndex++}", 0))
                    }
                }
            }

            // The pixel array size is multiplied as Int, so 4000 x 3000 gives 12000000, and
            // DeviceManager.formatSize turns that into the megapixel text. A second row shows the
            // raw dimensions.
            characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE)?.let {
                list.add(Model(context.getString(R.string.cam_megapixel), DeviceManager.formatSize(it.width * it.height), 1))
                list.add(Model(context.getString(R.string.cam_size), "${it.width} x ${it.height}", 1))
            }

            // Each focal length is formatted separately with the two-decimal pattern, suffixed
            // with mm and joined with ", ". For example, [4.38, 6.0] becomes "4.38 mm, 6 mm".
            characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)?.let {
                val rstr = arrayListOf<String>()
                for (value in it) {
                    rstr.add("${formatter.format(value)} mm")
                }
                list.add(Model(context.getString(R.string.cam_focal_length), rstr.joinToString(", "), 1))
            }

            // Physical sensor size is a SizeF in millimetres; both sides use the two-decimal
            // pattern.
            characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)?.let {
                list.add(Model(context.getString(R.string.cam_sensor_size), "${formatter.format(it.width)} mm x ${formatter.format(it.height)} mm", 1))
            }

            // The bounds are raw integers counted in units of the step read in the next block.
            // With a step of 1/6, a range printed as [-12, 12] spans -2 to +2 EV; the row shows
            // only the raw integers.
            characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE)?.let {
                list.add(Model(context.getString(R.string.cam_exposure_compensation_range), "[${it.lower}, ${it.upper}]", 1))
            }

            // The step is a Rational written through its toString, which gives
            // numerator/denominator, such as 1/6.
            characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP)?.let {
                list.add(Model(context.getString(R.string.cam_exposure_time_step), it.toString(), 1))
            }

            // The zoom ratio key only exists from Android 11 (API 30). The guard keeps older
            // devices from reading a key field they lack. The float bounds use the two-decimal
            // pattern, so 0.6 and 10.0 print as [0.6, 10].
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE)?.let {
                    list.add(Model(context.getString(R.string.cam_zoom_ratio_range), "[${formatter.format(it.lower)}, ${formatter.format(it.upper)}]", 1))
                }
            }

            // Flash availability is a Boolean, shown with the checked or normal_no strings instead
            // of true or false.
            characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)?.let {
                val v = if (it) { context.getString(R.string.checked) } else { context.getString(R.string.normal_no) }
                list.add(Model(context.getString(R.string.cam_flash), v, 1))
            }

            // Sensor orientation is an integer number of degrees, printed as-is.
            characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)?.let {
                list.add(Model(context.getString(R.string.cam_sensor_orientation), it.toString(), 1))
            }

            // Max digital zoom is a float ratio formatted with two decimals, so 8.0 prints as 8.
            characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)?.let {
                list.add(Model(context.getString(R.string.max_digital_zoom), formatter.format(it), 1))
            }

            // Exposure times are Longs in nanoseconds, and dividing by 1,000,000 gives
            // milliseconds. For example, 13000 ns becomes 0.013 ms and 683709000 ns becomes
            // 683.709 ms. With three decimals, bounds of 500 ns or less print as 0.
            characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE)?.let {
                val min = formatter2.format(it.lower.toDouble() / 1000000)
                val max = formatter2.format(it.upper.toDouble() / 1000000)

                list.add(Model(context.getString(R.string.cam_exposure_time), "[${min} ms, ${max} ms]", 1))
            }

            // The maximum number of faces the camera can detect at once, printed as a plain
            // integer.
            characteristics.get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT)?.let {
                list.add(Model(context.getString(R.string.cam_max_face_count), it.toString(), 1))
            }

            // The mode arrays from here on share one pattern: each int maps to a localized string,
            // an unrecognised value maps to an empty string, and the pieces are joined with ", ".
            // An unrecognised value therefore leaves an empty slot between separators. These rows
            // call Model with two arguments, unlike the 0 or 1 passed above, so they take the
            // constructor's default for the third.
            characteristics.get(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES)?.let {
                val rstr = arrayListOf<String>()
                for (value in it) {
                    rstr.add(
                        when (value) {
                            CameraCharacteristics.COLOR_CORRECTION_ABERRATION_MODE_FAST -> context.getString(R.string.cam_fast)
                            CameraCharacteristics.COLOR_CORRECTION_ABERRATION_MODE_HIGH_QUALITY -> context.getString(R.string.cam_high_quality)
                            CameraCharacteristics.COLOR_CORRECTION_ABERRATION_MODE_OFF -> context.getString(R.string.cam_aberration_off)
                            else -> ""
                        }
                    )
                }
                // The row text keeps the device's array order, so the same modes can appear in a
                // different order on different cameras.
                list.add(Model(context.getString(R.string.cam_color_abbration_mode), rstr.joinToString(", ")))
            }

            // Antibanding modes: 50 Hz, 60 Hz, auto and off each map to their own string.
            characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES)?.let {
                val rstr = arrayListOf<String>()
                for (value in it) {
                    rstr.add(
                        when (value) {
                            CameraCharacteristics.CONTROL_AE_ANTIBANDING_MODE_50HZ -> context.getString(R.string.cam_flicker_50)
                            CameraCharacteristics.CONTROL_AE_ANTIBANDING_MODE_60HZ -> context.getString(R.string.cam_flicker_60)
                            CameraCharacteristics.CONTROL_AE_ANTIBANDING_MODE_AUTO -> context.getString(R.string.cam_mode_auto)
                            CameraCharacteristics.CONTROL_AE_ANTIBANDING_MODE_OFF -> context.getString(R.string.cam_antibanding_off)
                            else -> ""
                        }
                    )
                }
                list.add(Model(context.getString(R.string.cam_antiflicker), rstr.joinToString(", ")))
            }

            // Plain AE_MODE_ON is shown with the generic normal_yes string, while each flash
            // variant has its own string.
            characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES)?.let {
                val rstr = arrayListOf<String>()
                for (value in it) {
                    rstr.add(
                        when (value) {
                            CameraCharacteristics.CONTROL_AE_MODE_OFF -> context.getString(R.string.cam_ae_mode_off)
                            CameraCharacteristics.CONTROL_AE_MODE_ON -> context.getString(R.string.normal_yes)
                            CameraCharacteristics.CONTROL_AE_MODE_ON_ALWAYS_FLASH -> context.getString(R.string.cam_mode_flash_always)
                            CameraCharacteristics.CONTROL_AE_MODE_ON_AUTO_FLASH -> context.getString(R.string.cam_mode_flash_auto)
                            CameraCharacteristics.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE -> context.getString(R.string.cam_mode_flash_redeye)
                            CameraCharacteristics.CONTROL_AE_MODE_ON_EXTERNAL_FLASH -> context.getString(R.string.cam_mode_flash_external)
                            else -> ""
                        }
                    )
                }
                list.add(Model(context.getString(R.string.cam_mode_auto_exposure), rstr.joinToString(", ")))
            }

            // Each target FPS range is an integer Range printed as "[lower, upper]" and joined,
            // for example "[15, 30], [30, 30]".
            characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)?.let {
                val rstr = arrayListOf<String>()
                for (value in it) {
                    rstr.add("[${value.lower}, ${value.upper}]")
                }
                list.add(Model(context.getString(R.string.cam_mode_target_fps), rstr.joinToString(", ")))
            }

            // Autofocus modes; a camera that reports only OFF yields a single entry, the AF off
            // string.
            characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)?.let {
                val rstr = arrayListOf<String>()
                for (value in it) {
                    rstr.add(
                        when (value) {
                            CameraCharacteristics.CONTROL_AF_MODE_AUTO -> context.getString(R.string.cam_af_mode_auto)
                            CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE -> context.getString(R.string.cam_mode_af_conti_pic)
                            CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO -> context.getString(R.string.cam_mode_af_conti_video)
                            CameraCharacteristics.CONTROL_AF_MODE_EDOF -> context.getString(R.string.cam_mode_subject_range)
                            CameraCharacteristics.CONTROL_AF_MODE_MACRO -> context.getString(R.string.cam_mode_macro)
                            CameraCharacteristics.CONTROL_AF_MODE_OFF -> context.getString(R.string.cam_af_mode_off)
                            else -> ""
                        }
                    )
                }
                list.add(Model(context.getString(R.string.cam_mode_af), rstr.joinToString(", ")))
            }

            // This block and the next two loop by index instead of by value; the output is the
            // same as the for-in loops above.
            characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS)?.let {
                val rstr = arrayListOf<String>()
                for (i in it.indices) {
                    rstr.add(
                        when (it[i]) {
                            CameraCharacteristics.CONTROL_EFFECT_MODE_MONO -> context.getString(R.string.cam_mode_mono)
                            CameraCharacteristics.CONTROL_EFFECT_MODE_NEGATIVE -> context.getString(R.string.cam_mode_negative)
                            CameraCharacteristics.CONTROL_EFFECT_MODE_POSTERIZE -> context.getString(R.string.cam_mode_posterize)
                            CameraCharacteristics.CONTROL_EFFECT_MODE_SEPIA -> context.getString(R.string.cam_mode_sepia)
                            CameraCharacteristics.CONTROL_EFFECT_MODE_SOLARIZE -> context.getString(R.string.cam_mode_solarize)
                            CameraCharacteristics.CONTROL_EFFECT_MODE_AQUA -> context.getString(R.string.cam_mode_aqua)
                            CameraCharacteristics.CONTROL_EFFECT_MODE_BLACKBOARD -> context.getString(R.string.cam_mode_blackboard)
                            CameraCharacteristics.CONTROL_EFFECT_MODE_WHITEBOARD -> context.getString(R.string.cam_mode_whiteboard)
                            CameraCharacteristics.CONTROL_EFFECT_MODE_OFF -> context.getString(R.string.cam_effect_off)
                            else -> ""
                        }
                    )
                }
                list.add(Model(context.getString(R.string.cam_effects), rstr.joinToString(", ")))
            }

            // DISABLED has its own string, so a camera reporting only that value shows that string
            // instead of an empty value.
            characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES)?.let {
                val rstr = arrayListOf<String>()
                for (i in it.indices) {
                    rstr.add(
                        when (it[i]) {
                            CameraCharacteristics.CONTROL_SCENE_MODE_ACTION -> context.getString(R.string.cam_mode_action)
                            CameraCharacteristics.CONTROL_SCENE_MODE_BARCODE -> context.getString(R.string.cam_mode_barcode)
                            CameraCharacteristics.CONTROL_SCENE_MODE_BEACH -> context.getString(R.string.cam_mode_beach)
                            CameraCharacteristics.CONTROL_SCENE_MODE_CANDLELIGHT -> context.getString(R.string.cam_mode_candlelight)
                            CameraCharacteristics.CONTROL_SCENE_MODE_DISABLED -> context.getString(R.string.cam_scene_disabled)
                            CameraCharacteristics.CONTROL_SCENE_MODE_FACE_PRIORITY -> context.getString(R.string.cam_mode_face_priority)
                            CameraCharacteristics.CONTROL_SCENE_MODE_FIREWORKS -> context.getString(R.string.cam_mode_fireworks)
                            CameraCharacteristics.CONTROL_SCENE_MODE_HDR -> context.getString(R.string.cam_mode_hdr)
                            CameraCharacteristics.CONTROL_SCENE_MODE_HIGH_SPEED_VIDEO -> context.getString(R.string.cam_mode_high_speed_video)
                            CameraCharacteristics.CONTROL_SCENE_MODE_LANDSCAPE -> context.getString(R.string.cam_mode_landscape)
                            CameraCharacteristics.CONTROL_SCENE_MODE_NIGHT -> context.getString(R.string.cam_mode_night)
                            CameraCharacteristics.CONTROL_SCENE_MODE_NIGHT_PORTRAIT -> context.getString(R.string.cam_mode_night_portrait)
                            CameraCharacteristics.CONTROL_SCENE_MODE_PARTY -> context.getString(R.string.cam_mode_party)
                            CameraCharacteristics.CONTROL_SCENE_MODE_PORTRAIT -> context.getString(R.string.portrait)
                            CameraCharacteristics.CONTROL_SCENE_MODE_SNOW -> context.getString(R.string.cam_mode_snow)
                            CameraCharacteristics.CONTROL_SCENE_MODE_SPORTS -> context.getString(R.string.cam_mode_sports)
                            CameraCharacteristics.CONTROL_SCENE_MODE_STEADYPHOTO -> context.getString(R.string.cam_mode_steady_photo)
                            CameraCharacteristics.CONTROL_SCENE_MODE_SUNSET -> context.getString(R.string.cam_mode_sunset)
                            CameraCharacteristics.CONTROL_SCENE_MODE_THEATRE -> context.getString(R.string.cam_mode_theatre)
                            else -> ""
                        }
                    )
                }
                list.add(Model(context.getString(R.string.cam_mode_scene), rstr.joinToString(", ")))
            }

            // White-balance modes: nine values are mapped, including OFF; anything else leaves an
            // empty slot.
            characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES)?.let {
                val rstr = arrayListOf<String>()
                for (i in it.indices) {
                    rstr.add(
                        when (it[i]) {
                            CameraCharacteristics.CONTROL_AWB_MODE_AUTO -> context.getString(R.string.cam_awb_mode_auto)
                            CameraCharacteristics.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT -> context.getString(R.string.cam_mode_cloudy_daylight)
                            CameraCharacteristics.CONTROL_AWB_MODE_DAYLIGHT -> context.getString(R.string.cam_mode_daylight)
                            CameraCharacteristics.CONTROL_AWB_MODE_FLUORESCENT -> context.getString(R.string.cam_mode_fluorescent)
                            CameraCharacteristics.CONTROL_AWB_MODE_INCANDESCENT -> context.getString(R.string.cam_mode_incandescent)
                            CameraCharacteristics.CONTROL_AWB_MODE_OFF -> context.getString(R.string.cam_awb_mode_off)
                            CameraCharacteristics.CONTROL_AWB_MODE_SHADE -> context.getString(R.string.cam_mode_shade)
                            CameraCharacteristics.CONTROL_AWB_MODE_TWILIGHT -> context.getString(R.string.cam_mode_twilight)
                            CameraCharacteristics.CONTROL_AWB_MODE_WARM_FLUORESCENT -> context.getString(R.string.cam_mode_warm_fluorescent)
                            else -> ""
                        }
                    )
                }
                list.add(Model(context.getString(R.string.cam_mode_awb), rstr.joinToString(", ")))
            }

            // Edge modes: ZERO_SHUTTER_LAG maps to the cam_slow string here, while the
            // noise-reduction block maps its own zero-shutter-lag value to cam_zero_shutter_lag.
            characteristics.get(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES)?.let {
                val rstr = arrayListOf<String>()
                for (value in it) {
                    rstr.add(
                        when (value) {
                            CameraCharacteristics.EDGE_MODE_OFF -> context.getString(R.string.cam_edge_off)
                            CameraCharacteristics.EDGE_MODE_FAST -> context.getString(R.string.cam_edge_fast)
                            CameraCharacteristics.EDGE_MODE_HIGH_QUALITY -> context.getString(R.string.cam_edge_high_quality)
                            CameraCharacteristics.EDGE_MODE_ZERO_SHUTTER_LAG -> context.getString(R.string.cam_slow)
                            else -> ""
                        }
                    )
                }
                list.add(Model(context.getString(R.string.cam_edge_mode), rstr.joinToString(", ")))
            }

            // This block and the noise-reduction block compare against CaptureRequest constants.
            // These are the same CameraMetadata ints that CameraCharacteristics exposes, so the
            // matching works the same way as elsewhere.
            characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES)?.let {
                val rstr = arrayListOf<String>()
                for (value in it) {
                    rstr.add(
                        when (value) {
                            CaptureRequest.STATISTICS_FACE_DETECT_MODE_FULL -> context.getString(R.string.cam_mode_face_detect_full)
                            CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF -> context.getString(R.string.cam_face_detect_off)
                            CaptureRequest.STATISTICS_FACE_DETECT_MODE_SIMPLE -> context.getString(R.string.cam_mode_face_detect_simple)
                            else -> ""
                        }
                    )
                }
                list.add(Model(context.getString(R.string.cam_mode_face_detect), rstr.joinToString(", ")))
            }

            characteristics.get(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES)?.let {
                val rstr = arrayListOf<String>()
                for (value in it) {
                    rstr.add(
                        when (value) {
                            CaptureRequest.NOISE_REDUCTION_MODE_FAST -> context.getString(R.string.cam_nr_fast)
                            CaptureRequest.NOISE_REDUCTION_MODE_HIGH_QUALITY -> context.getString(R.string.cam_nr_high_quality)
                            CaptureRequest.NOISE_REDUCTION_MODE_MINIMAL -> context.getString(R.string.cam_nr_minimal)
                            CaptureRequest.NOISE_REDUCTION_MODE_OFF -> context.getString(R.string.cam_nr_off)
                            CaptureRequest.NOISE_REDUCTION_MODE_ZERO_SHUTTER_LAG -> context.getString(R.string.cam_zero_shutter_lag)
                            else -> ""
                        }
                    )
                }
                list.add(Model(context.getString(R.string.cam_noise_reduction), rstr.joinToString(", ")))
            }

            // Several capability constants, such as COLOR_SPACE_PROFILES and
            // DYNAMIC_RANGE_TEN_BIT, belong to newer API levels. They are compile-time int
            // constants inlined into the when, so this block needs no SDK check, unlike the zoom
            // key object read above.
            characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)?.let {
                val rstr = arrayListOf<String>()
                for (i in it.indices) {
                    rstr.add(
                        when (it[i]) {
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE -> context.getString(R.string.cam_cap_bk_comp)
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BURST_CAPTURE -> context.getString(R.string.cam_cap_burst)
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_COLOR_SPACE_PROFILES -> context.getString(R.string.cam_cap_color_space_profiles)
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO -> context.getString(R.string.cam_cap_con_hs)
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_DEPTH_OUTPUT -> context.getString(R.string.cam_cap_depth_output)
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_DYNAMIC_RANGE_TEN_BIT -> context.getString(R.string.cam_cap_dynamic_tenbit)
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_LOGICAL_MULTI_CAMERA -> context.getString(R.string.cam_cap_logical_multi)
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_POST_PROCESSING -> context.getString(R.string.cam_cap_manual_post)
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR -> context.getString(R.string.cam_cap_manual_sensor)
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MONOCHROME -> context.getString(R.string.cam_cap_mono)
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MOTION_TRACKING -> context.getString(R.string.cam_cap_motion_track)
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_OFFLINE_PROCESSING -> context.getString(R.string.cam_cap_offline_processing)
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_PRIVATE_REPROCESSING -> context.getString(R.string.cam_cap_private_reprocessing)
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_RAW -> context.getString(R.string.cam_cap_raw)
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_READ_SENSOR_SETTINGS -> context.getString(R.string.cam_cap_read_sensor_settings)
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_REMOSAIC_REPROCESSING -> context.getString(R.string.cam_cap_remosaic_reprocessing)
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_SECURE_IMAGE_DATA -> context.getString(R.string.cam_cap_secure_image_data)
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_STREAM_USE_CASE -> context.getString(R.string.cam_cap_stream_use_case)
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_SYSTEM_CAMERA -> context.getString(R.string.cam_cap_system_camera)
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_ULTRA_HIGH_RESOLUTION_SENSOR -> context.getString(R.string.cam_cap_ultra_high_resolution)
                            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_YUV_REPROCESSING -> context.getString(R.string.cam_cap_yuv)
                            else -> ""
                        }
                    )
                }
                // When the capabilities key is present, its row is the last one in the camera's
                // inner list.
                list.add(Model(context.getString(R.string.cam_capabilities), rstr.joinToString(", ")))
            }

            // One inner list is added per visited id, in id order, so index i of cameraList
            // matches the i-th id from cameraIdList.
            cameraList.add(list)
        }
    } catch (e: CameraAccessException) {
        // The exception is only printed. Rows already appended stay in cameraList, so a failure
        // part-way returns the cameras read so far. Because the list is then non-empty, the cache
        // check above returns that partial set on later calls.
        e.printStackTrace()
    }

    // Returns the shared list on both the normal path and the exception path.
    return@withContext cameraList
}
