// Stand-in for the analytics counter of the older clean screen (an outside analytics service): it
// records nothing and sends nothing.
package stats

object MemoryStats {
    fun recordCleanSize(size: Long) {}

    fun save() {}
}
