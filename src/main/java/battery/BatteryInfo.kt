/*
 * A plain holder that callers fill field by field. current and capacity are read live on each
 * access. current is the BatteryManager property divided by 1000, so -1,250,000 µA reads as -1250
 * mA.
 */
package battery

/**
 * The battery state parsed from an ACTION_BATTERY_CHANGED broadcast; every field stays at its
 * default until filled.
 */
class BatteryInfo {
    var level = 0
    var scale = 0
    var plugged = 0
    var health = 0
    var status = 0
    var voltage = 0
    /** Whole degrees Celsius. */
    var temperature = 0
    var technology = ""
    /** level / scale, as a fraction. */
    var percent = 0f
    /** The current flowing now in mA, from BatteryManager (microamps); 0 where it is not reported. */
    val current: Int
        get() = (com.caldazo.avengers.MarvelApp.instance.getSystemService(android.content.Context.BATTERY_SERVICE)
            as android.os.BatteryManager).getIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
            .let { if (it == Int.MIN_VALUE) 0 else it / 1000 }
    /** Design capacity in mAh from the platform's power profile; 0 when it cannot be read. */
    val capacity: Double
        get() = try {
            // Builds the platform's internal power profile by reflection, with the application as
            // its context.
            val profile = Class.forName("com.android.internal.os.PowerProfile")
                .getConstructor(android.content.Context::class.java)
                .newInstance(com.caldazo.avengers.MarvelApp.instance)
            // The same class is looked up again to call getBatteryCapacity; a missing class,
            // blocked access or a non-Double result all end in 0.0.
            Class.forName("com.android.internal.os.PowerProfile").getMethod("getBatteryCapacity").invoke(profile) as Double
        } catch (e: Exception) {
            0.0
        }
}
