// Stand-in for the VIP membership check (an outside purchase/membership service) that gates the
// CPU cooler. It answers "not VIP"; only a test's own call may set it.
package account

object UserManager {
    private var vip = false

    @JvmStatic
    fun isVip(): Boolean = vip

    /** For tests only. */
    @JvmStatic
    fun setVipForTest(value: Boolean) {
        vip = value
    }
}
