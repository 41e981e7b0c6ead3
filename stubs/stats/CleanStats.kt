// Stand-in for the analytics event that the cache clean screen records (an outside analytics
// service): it records nothing and sends nothing.
package stats

object CleanStats {
    fun recordClean() {}
}
