// Stand-in for the remote feature switches (remote configuration, an outside service) that the
// memory boost and cache clean shortcuts ask before they open their screens. Both features are
// on; only a test's own call may switch them off.
package config

object FeatureConfig {
    private var cleanEnabled = true
    private var boostEnabled = true

    @JvmStatic
    fun isCleanEnabled(): Boolean = cleanEnabled

    @JvmStatic
    fun isBoostEnabled(): Boolean = boostEnabled

    /** For tests only. */
    @JvmStatic
    fun setEnabledForTest(clean: Boolean, boost: Boolean) {
        cleanEnabled = clean
        boostEnabled = boost
    }
}
