// Stand-in for the paid/remote feature switch that MemInfoManager asks before it reports real RAM
// figures (an outside purchase/feature service). It answers "not enabled".
package feature

object FeatureGate {
    fun isEnabled(): Boolean = false
}
