// Stand-in for the paid/remote feature switch that MemInfoManager asks before it reports real RAM
// figures (an outside purchase/feature service). It answers "not enabled"; only a test's own call
// may set it.
package feature

object FeatureGate {
    private var enabled = false

    fun isEnabled(): Boolean = enabled

    /** For tests only. */
    fun setEnabledForTest(value: Boolean) {
        enabled = value
    }
}
