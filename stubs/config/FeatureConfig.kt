// Stand-in for the remote feature switches (remote configuration, an outside service) that the
// memory boost and cache clean shortcuts ask before they open their screens. Both features are
// on.
package config

object FeatureConfig {
    @JvmStatic
    fun isCleanEnabled(): Boolean = true

    @JvmStatic
    fun isBoostEnabled(): Boolean = true
}
