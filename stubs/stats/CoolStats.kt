// Stand-in for the analytics event that the CPU cooler screen records (an outside analytics
// service): it records nothing and sends nothing.
package stats

class CoolStats private constructor() {
    fun onCooled() {}

    companion object {
        val instance = CoolStats()
    }
}
